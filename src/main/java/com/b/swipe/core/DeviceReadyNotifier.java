/*
 * Runnable that fires the ready callback. The delegate is looked up at run time, so one set after
 * posting still receives the call.
 */
package com.b.swipe.core;

/**
 * Tells the delegate that the terminal is connected and ready; dropped when no delegate is set.
 */
class DeviceReadyNotifier implements Runnable {
  final NewlandPosDriver device;

  DeviceReadyNotifier(NewlandPosDriver device) {
    this.device = device;
  }

  public void run() {
    if (device.delegate != null)
      device.delegate.onDeviceReady();
  }
}
