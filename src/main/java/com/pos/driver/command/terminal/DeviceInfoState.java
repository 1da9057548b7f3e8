/*
 * Response holding terminal identity, version and capability fields; toDeviceInfo wraps it in a
 * DeviceInfoView that reads the package-private fields directly, and isFeatureSupported tests one
 * capability bit.
 */
package com.pos.driver.command.terminal;

import com.ralritro.api.DeviceStateInfo;
import com.pos.protocol.response.ResponseMessage;

/**
 * 终端信息
 */
public class DeviceInfoState extends ResponseMessage {

    /**
     * Shared decoder the view uses to turn pid bytes into a DeviceModel.
     */
    final ModelDecoder parser = new ModelDecoder();


    /**
     * 设备SN
     */
    String sn;

    /**
     * 工厂模式
     */
    byte statusFlags;

    /**
     * 应用版本信息
     */
    String appVersion;

    /**
     * 终端唯一ID
     */
    String udid;


    private Integer capabilities;

    /**
     * 固件版本
     */
    String firmwareVersion;


    String csn;

    /**
     * KSN
     */
    String ksn;

    /**
     * PID
     */
    byte[] pid;

    /**
     * VID
     */
    String vid;

    /**
     * CustomSN
     */
    String customSn;

    /**
     * MODEL
     */
    String model;

    /**
     * BOOT版本
     */
    byte[] bootLoaderVersion;

    /**
     * 硬件版本
     */
    String hardwareVersion;


    public DeviceStateInfo toDeviceInfo() {
        return new DeviceInfoView(this);
    }

    final boolean isFeatureSupported(int index) {
        // An absent capability value throws rather than reporting false.
        if (null == this.capabilities) {
            throw new UnsupportedOperationException("hardware not support this method yet!");
        } else {
            // Shift binds before &, so index 1 tests bit 7 and index 8 bit 0; with 0x81 only
            // indexes 1 and 8 are true.
            return (this.capabilities >> 8 - index & 1) == 1;
        }
    }
}
