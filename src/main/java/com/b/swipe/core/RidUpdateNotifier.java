/*
 * Runnable that passes the RID update outcome to the driver's delegate when run, if a delegate is
 * set.
 */
package com.b.swipe.core;

class RidUpdateNotifier implements Runnable {
  final boolean result;
  final NewlandPosDriver device;

  RidUpdateNotifier(NewlandPosDriver device, boolean result) {
    this.device = device;
    this.result = result;
  }

  public void run() {
    if (device.delegate != null)
      device.delegate.onReturnUpdateRIDResult(result);
  }
}
