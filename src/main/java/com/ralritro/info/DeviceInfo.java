package com.ralritro.info;

import com.ralritro.sdk.module.api.device.PersonalizationState;
import com.pos.sdk.util.ByteConverter;

import java.util.Arrays;

/**
 * DeviceInfo类，用于存储设备信息
 */
public class DeviceInfo {
    // 设备序列号
    private String serialNumber;
    // 个性化状态
    private PersonalizationState personalizationState;
    // 应用版本
    private String appVersion;
    // 保留字节
    private byte[] reserve;
    // 主控状态
    private int deviceState;
    // 固件版本
    private String firmwareVersion;
    // 产品编号
    private byte[] productId;
    // 制造商标识
    private byte[] manufacturerId;
    // CSN
    private String csn;
    // psn
    private String pSerialNumber;
    // 密码key
    private String pinKsn;
    // 磁道数据加密KSN
    private String trackKsn;
    // PBOC数据加密KSN
    private String pbocKsn;
    // ksn内容
    private byte[] ksn;
    // BOOT
    private String bootVersion;

    /**
     * DeviceInfo类的构造函数
     * @param sn 设备序列号
     * @param personalizationState 个性化状态
     * @param appVersion 应用版本
     * @param reserve 保留字节数组
     * @param deviceState 设备状态
     * @param firmwareVersion 固件版本
     * @param csn CSN
     * @param ksn KSN值
     * @param productId 产品编号
     * @param manufacturerId 制造商标识
     * @param pSerialNumber PSN值
     * @param bootVersion Boot版本
     */
    public DeviceInfo(String sn, PersonalizationState personalizationState, String appVersion,  byte[] reserve, int deviceState, String firmwareVersion, String csn, byte[] ksn, byte[] productId, byte[] manufacturerId, String pSerialNumber, String bootVersion) {
        this.serialNumber = sn;
        this.personalizationState = personalizationState;
        this.appVersion = appVersion;
        this.reserve = reserve;
        this.deviceState = deviceState;
        this.firmwareVersion = firmwareVersion;
        // The raw ksn bytes are kept as passed. The three KSN strings below are derived from them
        // only here, so they do not follow later changes to the array.
        this.ksn = ksn;
        // 根据KSN值解析出不同的KSN值
        if(this.ksn != null){
            // The hex string must be at least 56 characters long, or one of the substring calls
            // throws StringIndexOutOfBoundsException and construction fails.
            String ksnHex = ByteConverter.toHexString(this.ksn);
            // Characters 0 to 15, 16 in total. Characters 16 to 19 belong to none of the three
            // values.
            this.pinKsn = ksnHex.substring(0, 16);
            // Characters 20 to 35, 16 in total. Characters 36 to 39 are skipped.
            this.trackKsn = ksnHex.substring(20, 36);
            // Characters 40 to 55, 16 in total. Anything from character 56 onward is ignored.
            this.pbocKsn = ksnHex.substring(40, 56);
        }
        this.productId = productId;
        this.manufacturerId = manufacturerId;
        this.pSerialNumber = pSerialNumber;
        this.csn = csn;
        this.bootVersion = bootVersion;
    }

    /**
     * 获取设备序列号
     * @return 设备序列号
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * 获取个性化状态
     * @return 个性化状态
     */
    public PersonalizationState getPersonalizationState() {
        return personalizationState;
    }

    /**
     * 获取应用版本
     * @return 应用版本
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * 获取保留字节数组
     * @return 保留字节数组
     */
    public byte[] getReserve() {
        return reserve;
    }

    /**
     * 获取设备状态
     * @return 设备状态
     */
    public int getDeviceState() {
        return deviceState;
    }

    /**
     * 获取固件版本
     * @return 固件版本
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * 获取产品编号
     * @return 产品编号
     */
    public byte[] getProductId() {
        return productId;
    }

    /**
     * 获取制造商标识
     * @return 制造商标识
     */
    public byte[] getManufacturerId() {
        return manufacturerId;
    }

    /**
     * 获取CSN
     * @return CSN
     */
    public String getCsn() {
        return csn;
    }

    /**
     * 获取PSN值
     * @return PSN值
     */
    public String getPSerialNumber() {
        return pSerialNumber;
    }

    /**
     * 获取PIN KSN值
     * @return PIN KSN值
     */
    public String getPinKsn() {
        return pinKsn;
    }

    /**
     * 获取Track KSN值
     * @return Track KSN值
     */
    public String getTrackKsn() {
        return trackKsn;
    }

    /**
     * 获取PBOC KSN值
     * @return PBOC KSN值
     */
    public String getPbocKsn() {
        return pbocKsn;
    }

    /**
     * 获取KSN值
     * @return KSN值
     */
    public byte[] getKsn() {
        return ksn;
    }

    /**
     * 获取Boot版本
     * @return Boot版本
     */
    public String getBootLoaderVersion() {
        return bootVersion;
    }

    /**
     * 设置Boot版本
     * @param bootVersion Boot版本
     */
    public void setBootVersion(String bootVersion) {
        this.bootVersion = bootVersion;
    }

    /**
     * 重写toString方法，输出设备信息
     * @return 设备信息字符串
     */
    @Override
    public String toString() {
        // Byte arrays are printed with Arrays.toString as signed decimal lists, or "null" when
        // null. Both the raw ksn and the three derived KSN strings appear in the output.
        return "GetDeviceInfo [sn=" + serialNumber + ", personalizationState=" + personalizationState +
                ", appVersion=" + appVersion + ", reserve=" + Arrays.toString(reserve) +
                ", deviceState=" + deviceState + ", firmwareVersion=" + firmwareVersion + ", csn=" + csn +
                ", ksn=" + Arrays.toString(ksn) + ", productId=" + Arrays.toString(productId) +
                ", manufacturerId=" + Arrays.toString(manufacturerId) + ", pSn=" + pSerialNumber +
                ", pinKsn=" + pinKsn + ", trackKsn=" + trackKsn + ", pbocKsn=" + pbocKsn +
                ", bootVersion=" + bootVersion + "]";
    }
}
