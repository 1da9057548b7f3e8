/*
 * Runnable that hands the AID update outcome to the driver's delegate when run, dropping it when
 * no delegate is set.
 */
package com.b.swipe.core;

class AidUpdateNotifier implements Runnable {
  final boolean result;
  final NewlandPosDriver device;

  AidUpdateNotifier(NewlandPosDriver device, boolean result) {
    this.device = device;
    this.result = result;
  }

  public void run() {
    if (device.delegate != null)
      device.delegate.onReturnUpdateAIDResult(result);
  }
}
