/*
 * Runnable that passes the card power-off result to the driver's delegate when run, if one is set.
 */
package com.b.swipe.core;

class PowerOffIccNotifier implements Runnable {
  final boolean result;
  final NewlandPosDriver device;

  PowerOffIccNotifier(NewlandPosDriver device, boolean result) {
    this.device = device;
    this.result = result;
  }

  public void run() {
    if (device.delegate != null)
      device.delegate.onReturnPowerOffIccResult(result);
  }
}
