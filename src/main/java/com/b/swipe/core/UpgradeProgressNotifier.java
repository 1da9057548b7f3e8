/*
 * Runnable that passes firmware upgrade info and a progress string to the driver's delegate when
 * run; without a delegate the update is dropped.
 */
package com.b.swipe.core;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

class UpgradeProgressNotifier implements Runnable {
  final UMSSwipeBasic.UpgradeFirmwareInfo info;
  final String progress;
  final NewlandPosDriver device;

  UpgradeProgressNotifier(NewlandPosDriver device, UMSSwipeBasic.UpgradeFirmwareInfo info,  String progress) {
    this.device = device;
    this.info = info;
    this.progress = progress;
  }

  public void run() {
    if (device.delegate != null)
      device.delegate.onReturnUpgradeFirmwareProgress(info,progress);
  }
}
