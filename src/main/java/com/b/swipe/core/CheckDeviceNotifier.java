/*
 * Runnable that passes the device check result to the driver's delegate when run, if a delegate is
 * set.
 */
package com.b.swipe.core;

class CheckDeviceNotifier implements Runnable {
  final boolean result;
  final NewlandPosDriver device;

  CheckDeviceNotifier(NewlandPosDriver device, boolean result) {
    this.device = device;
    this.result = result;
  }

  public void run() {
    if (device.delegate != null)
      device.delegate.onReturnCheckDeviceResult(result);
  }
}
