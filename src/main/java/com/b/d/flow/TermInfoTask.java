/*
 * Collects terminal information and reports it through emvCmdHolder.onTermInfo. Versions and
 * Bluetooth support come from the security module's state info. Charging and USB are always false,
 * and PIN pad and tracks 1 to 3 are always supported. Any failure outside the battery step goes to
 * onError with code 0.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.ralritro.api.DeviceStateInfo;
import com.ralritro.info.SecurityController;
import com.chinaums.umsicc.api.param.TermInfo;

class TermInfoTask implements Runnable {
    final ReaderDevice owner;

    TermInfoTask(ReaderDevice owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            SecurityController security = (SecurityController)this.owner.serviceManager.getModule(AppConstants.COMMON_SECURITY);
            DeviceStateInfo deviceStateInfo = security.getStateInfo();
            TermInfo info = new TermInfo();
            info.setBootLoaderVersion(owner.bytesToString(deviceStateInfo.getBootLoaderVersion()));
            info.setFirmwareVersion(deviceStateInfo.getFirmwareVersion());
            info.setIsCharging("false");
            info.setIsUsbConnected("false");
            info.setHardwareVersion(deviceStateInfo.getHardwareVersion());
            info.setIsSupportedBluetooth(String.valueOf(deviceStateInfo.isSupportBlueTooth()));
            info.setIsSupportedPINPad("true");
            info.setIsSupportedTrack1("true");
            info.setIsSupportedTrack2("true");
            info.setIsSupportedTrack3("true");

            // Battery errors are caught here, so a missing or non-numeric value only leaves the
            // battery level unset and the rest is still reported.
            try {
                String battery = this.owner.serviceManager.getBatteryLevel();
                int batteryValue = Integer.valueOf(battery);
                int level = 0;
                if (batteryValue > 0) {
                    // The level is the percentage divided by 25, plus one, and 0 for values of
                    // zero or below: 10 gives 1, 50 gives 3 and 100 gives 5.
                    level = batteryValue / 25 + 1;
                }

                info.setBatteryLevel(String.valueOf(level));
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.owner.emvCmdHolder.onTermInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.emvCmdHolder.onError(0, "获取终端信息失败！");
        }

    }
}
