/*
 * Runnable that reports a low battery status to the driver's delegate when run, and does nothing
 * when no delegate is set.
 */
package com.b.swipe.core;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

class BatteryLowNotifier implements Runnable {
  final UMSSwipeBasic.BatteryStatus status;
  final NewlandPosDriver device;

  BatteryLowNotifier(NewlandPosDriver device, UMSSwipeBasic.BatteryStatus status) {
    this.device = device;
    this.status = status;
  }

  public void run() {
    if (device.delegate != null)
      device.delegate.onBatteryLow(status);
  }
}
