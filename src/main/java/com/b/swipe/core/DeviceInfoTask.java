/*
 * Collects device details into a Hashtable of string values keyed by DeviceInfoKey and posts it
 * through the driver. It reads the security module's device info, which it also stores on the
 * driver, then adds fixed capability flags, flags derived from the device state, manufacturer and
 * model names looked up from hex codes, battery details, and whether AIDs and CA keys are loaded.
 * A battery failure is logged and a battery level is still written; any other failure posts a
 * COMM_ERROR instead of the table.
 */
package com.b.swipe.core;

import com.ralritro.api.AppConstants;
import com.pos.sdk.util.ByteConverter;
import com.pos.sdk.driver.device.emv.EmvKernel;
import com.ralritro.device.BatteryState;
import com.ralritro.info.SecurityController;
import com.chinaums.umsswipe.api.UMSSwipeBasic;

import java.util.Hashtable;

class DeviceInfoTask implements Runnable {
  final NewlandPosDriver device;

  DeviceInfoTask(NewlandPosDriver device) {
    this.device = device;
  }

  public void run() {
    try {
      if (!device.isDeviceReady()) {
        device.postNotReady();
        return;
      }
      Hashtable result = new Hashtable();

      SecurityController deviceCtrl = (SecurityController)device.device.getModule(AppConstants.COMMON_SECURITY);
      device.deviceInfo = deviceCtrl.getDeviceInfo();

      // Hashtable rejects null values, so this value is only added when present; a null from the
      // other getters below would throw and end in the COMM_ERROR report.
      if (device.deviceInfo.getBootLoaderVersion() != null) {
        result.put(DeviceInfoKey.bootLoaderVersion.toString(), device.deviceInfo.getBootLoaderVersion());
      }

      result.put(DeviceInfoKey.hardwareVersion.getKey(), device.deviceInfo.getAppVersion());

      result.put(DeviceInfoKey.firmwareVersion.getKey(), device.deviceInfo.getFirmwareVersion());

      // The track, PIN pad and old-device entries are fixed values, not read from the device.
      result.put(DeviceInfoKey.isSupportedTrack1.getKey(), "true");

      result.put(DeviceInfoKey.isSupportedTrack2.getKey(), "true");

      result.put(DeviceInfoKey.isSupportedTrack3.getKey(), "true");

      result.put(DeviceInfoKey.isSupportedPINPad.getKey(), "true");

      result.put(DeviceInfoKey.isOldDevice.getKey(), "false");

      // Each feature flag below is computed by hasFeature from this state value with a fixed
      // index.
      int features = device.deviceInfo.getDeviceState();

      result.put(DeviceInfoKey.isSupportedLCD.getKey(), String.valueOf(device.hasFeature(8, Integer.valueOf(features))));

      result.put(DeviceInfoKey.isSupportedRFID.getKey(), String.valueOf(device.hasFeature(6, Integer.valueOf(features))));

      result.put(DeviceInfoKey.isSupportedIC.getKey(), String.valueOf(device.hasFeature(5, Integer.valueOf(features))));

      result.put(DeviceInfoKey.isSupportedPrinter.getKey(), String.valueOf(device.hasFeature(7, Integer.valueOf(features))));

      result.put(DeviceInfoKey.isSupportedBluetooth.getKey(), String.valueOf(device.hasFeature(2, Integer.valueOf(features))));

      String code = ByteConverter.toHexString(device.deviceInfo.getManufacturerId());
      // A code outside the four listed values leaves the manufacturer entry empty.
      String manufacturer = "";

      if (code.equals("0001"))
        manufacturer = "Northwind";
      else if (code.equals("0002"))
        manufacturer = "Landi";
      else if (code.equals("0003"))
        manufacturer = "Pax";
      else if (code.equals("0004")) {
        manufacturer = "Sunyard";
      }

      result.put(DeviceInfoKey.manufacturer.getKey(), manufacturer);

      code = ByteConverter.toHexString(device.deviceInfo.getProductId());

      // An unrecognised product code adds no model entry at all.
      if (code.equals("0031"))
        result.put(DeviceInfoKey.model.getKey(), "ME31");
      else if (code.equals("0030"))
        result.put(DeviceInfoKey.model.getKey(), "ME30");
      else if (code.equals("0035"))
        result.put(DeviceInfoKey.model.getKey(), "M35");
      else if (code.equals("0036"))
        result.put(DeviceInfoKey.model.getKey(), "M36");
      else if (code.equals("0180"))
        result.put(DeviceInfoKey.model.getKey(), "D180");
      else if (code.equals("0210"))
        result.put(DeviceInfoKey.model.getKey(), "D210");
      else if (code.equals("0218"))
      {
        result.put(DeviceInfoKey.model.getKey(), "Vi218");
      }

      // Starts at 2 so a level is still reported if reading the battery fails before the level is
      // computed.
      int batteryLevelInt = 2;
      try
      {
        device.batteryLevel = device.getBatteryChargeState();
        BatteryState battery = device.device.getBatteryEntity();
        batteryLevelInt = Integer.valueOf(device.batteryLevel).intValue();

        // map the charge percentage to a level of 1 to 5
        if (batteryLevelInt == 0)
          batteryLevelInt = 1;
        else {
          // Integer division buckets the percentage: 24 gives 1, 50 gives 3, 99 gives 4 and 100
          // gives 5.
          batteryLevelInt = batteryLevelInt / 25 + 1;
        }

        if (battery.getCharging() == 0)
          result.put(DeviceInfoKey.isCharging.getKey(), "false");
        else {
          result.put(DeviceInfoKey.isCharging.getKey(), "true");
        }
        if (battery.getUsbPowered() == 0)
          result.put(DeviceInfoKey.isUsbConnected.getKey(), "false");
        else
          result.put(DeviceInfoKey.isUsbConnected.getKey(), "true");
      }
      catch (Exception exception2) {
        // If the failure comes before the charging or USB entries are written, they stay missing,
        // but the level is still stored in the finally block.
        exception2.printStackTrace();
      } finally {
        result.put(DeviceInfoKey.batteryLevel.getKey(), String.valueOf(batteryLevelInt));
      }

      EmvKernel emv = (EmvKernel)device.device.getModule(AppConstants.COMMON_EMV);
      // String concatenation turns each boolean into "true" or "false", matching the other
      // entries.
      result.put(DeviceInfoKey.isAIDLoaded.getKey(), emv.hasAids() + "");
      result.put(DeviceInfoKey.isRIDLoaded.getKey(), emv.hasCaKeys() + "");

      device.postDeviceInfo(result);
    } catch (Exception exception) {
      exception.printStackTrace();
      device.postError(UMSSwipeBasic.ErrorCode.COMM_ERROR, "获取设备信息失败！");
    }
  }
}
