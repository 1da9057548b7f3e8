/*
 * Response message holding terminal identity, version and capability data, exposed only through
 * getters. Unlike DeviceInfoState it keeps udid, ksn and vid as raw bytes and a
 * PersonalizationState in place of a status byte, and it offers no bit tests on the capability
 * value.
 */
package com.pos.driver.command.terminal;

import com.ralritro.sdk.module.api.device.PersonalizationState;
import com.pos.protocol.response.ResponseMessage;

public class TerminalInfo extends ResponseMessage {
    /**
     * 设备SN
     */
    private String sn;

    private PersonalizationState type;

    /**
     * 应用版本信息
     */
    private String appVersion;

    /**
     * 终端唯一ID
     */
    private byte[] udid;

    /**
     * 设备能力
     */
    private Integer capabilities;

    /**
     * 固件版本
     */
    private String firmwareVersion;


    private String csn;

    /**
     * KSN
     */
    private byte[] ksn;

    /**
     * PID
     */
    private byte[] pid;

    /**
     * VID
     */
    private byte[] vid;

    /**
     * CustomSN
     */
    private String customSn;

    /**
     * MODEL
     */
    private String model;

    public String getSn() {
        return sn;
    }

    public PersonalizationState getType() {
        return type;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Array getters return the stored arrays themselves, so callers share them and can alter them.
     */
    public byte[] getUdid() {
        return udid;
    }

    /**
     * Unboxes the Integer field, so a null capability value throws NullPointerException here.
     */
    public int getCapabilities() {
        return capabilities;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public byte[] getKsn() {
        return ksn;
    }

    public byte[] getPid() {
        return pid;
    }

    public byte[] getVid() {
        return vid;
    }

    public String getCsn() {
        return csn;
    }

    public String getCustomSn() {
        return customSn;
    }

    public String getModel() {
        return model;
    }
}
