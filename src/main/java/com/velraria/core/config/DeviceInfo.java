package com.velraria.core.config;

/**
 * A device that a connection configuration describes.
 */
public class DeviceInfo {
    private final String name;
    private final String address;

    public DeviceInfo(String name, String address) {
        this.name = name;
        this.address = address;
    }

}
