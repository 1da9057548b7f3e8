package com.pos.driver.command.terminal;

import com.velraria.command.Message2;

/**
 * setData stores the given array without copying it.
 */
public class Payload extends Message2 {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
