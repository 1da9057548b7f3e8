/*
 * Read-only DeviceStateInfo view over a DeviceInfoState: string and byte-array getters return the
 * state's fields as they stand, the pid is turned into a DeviceModel through the state's decoder,
 * and the eight capability checks each ask the state for one bit. Nothing is copied or cached, so
 * every call reflects the state's current fields.
 */
package com.pos.driver.command.terminal;

import com.pos.api.DeviceModel;
import com.ralritro.api.DeviceStateInfo;

class DeviceInfoView implements DeviceStateInfo {

    final DeviceInfoState state;

    DeviceInfoView(DeviceInfoState state) {
        super();
        this.state = state;
    }

    @Override
    public String getModel() {
        return state.model;
    }

    @Override
    public String getSn() {
        return state.sn;
    }

    @Override
    public boolean isFactoryModel() {
        // statusFlags is a signed byte, so only 0xFF (-1 as a byte) counts as factory mode; any
        // other value, zero included, gives false.
        return state.statusFlags == (byte) 0xFF;
    }

    @Override
    public String getUdid() {
        return state.udid;
    }

    @Override
    public String getFirmwareVersion() {
        return state.firmwareVersion;
    }

    @Override
    public String getAppVersion() {
        return state.appVersion;
    }

    @Override
    public String getCsn() {
        return state.csn;
    }

    @Override
    public String getKsn() {
        return state.ksn;
    }

    @Override
    public DeviceModel getPid() {
        // A missing pid yields UNKNOWN without touching the decoder.
        if (state.pid == null) {
            return DeviceModel.UNKNOWN;
        }
        try {
            // The decoder compares the whole pid array, so offset 0 and length 2 do not limit what
            // is matched.
            return (DeviceModel) state.parser.decode(state.pid, 0, 2);
        } catch (Exception e) {
            // A decoding exception is swallowed and null is returned, distinct from the UNKNOWN
            // given for a missing pid.
            return null;
        }
    }

    @Override
    public String getVid() {
        return state.vid;
    }

    @Override
    public String getCustomSn() {
        return state.customSn;
    }

    @Override
    public boolean isSupportAudio() {
        // Feature indexes 1 to 8 map to capability bits 7 down to 0, so audio is the top bit and
        // LCD the lowest.
        return state.isFeatureSupported(1);
    }

    @Override
    public boolean isSupportBlueTooth() {
        return state.isFeatureSupported(2);
    }

    @Override
    public boolean isSupportUsb() {
        return state.isFeatureSupported(3);
    }

    @Override
    public boolean isSupportMagCard() {
        return state.isFeatureSupported(4);
    }

    @Override
    public boolean isSupportIcCard() {
        return state.isFeatureSupported(5);
    }

    @Override
    public boolean isSupportQuickPass() {
        return state.isFeatureSupported(6);
    }

    @Override
    public boolean isSupportPrint() {
        return state.isFeatureSupported(7);
    }

    @Override
    public boolean isSupportLcd() {
        return state.isFeatureSupported(8);
    }

    @Override
    public byte[] getPidBytes() {
        // Returns the state's own array, so changes made by the caller alter the state.
        return state.pid;
    }

    @Override
    public byte[] getBootLoaderVersion() {
        return state.bootLoaderVersion;
    }

    @Override
    public String getHardwareVersion() {
        return state.hardwareVersion;
    }

    @Override
    public String toString() {
        // Every feature check is called here, so this throws UnsupportedOperationException when
        // the state has no capability value.
        StringBuilder sb = new StringBuilder();
        sb.append("deviceInfo:[");
        sb.append("sn:" + getSn() + ",");
        sb.append("isFactoryModel:" + isFactoryModel() + ",");
        sb.append("udid:" + getUdid() + ",");
        sb.append("appVer:" + getAppVersion() + ",");
        sb.append("csn:" + getCsn() + ",");
        sb.append("ksn:" + getKsn() + ",");
        sb.append("pid:" + getPid() + ",");
        sb.append("vid:" + getVid() + ",");
        sb.append("customSN:" + getCustomSn() + ",");
        sb.append("isSupportAudio:" + isSupportAudio() + ",");
        sb.append("isSupportBlueTooth:" + isSupportBlueTooth() + ",");
        sb.append("isSupportUSB:" + isSupportUsb() + ",");
        sb.append("isSupportMagCard:" + isSupportMagCard() + ",");
        sb.append("isSupportICCard:" + isSupportIcCard() + ",");
        sb.append("isSupportQuickPass:" + isSupportQuickPass() + ",");
        sb.append("isSupportPrint:" + isSupportPrint() + ",");
        sb.append("isSupportLCD:" + isSupportLcd() + ",");
        sb.append("firmwareVer:" + getFirmwareVersion() + "]");
        return sb.toString();
    }
}
