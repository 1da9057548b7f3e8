/*
 * Runnable that reports a lost link. It reads the driver's delegate when it runs, not when it is
 * built, so a delegate set or cleared in between is the one that counts.
 */
package com.b.swipe.core;

/**
 * Tells the delegate that the link to the terminal is gone; dropped when no delegate is set.
 */
class DeviceDisconnectedNotifier implements Runnable {
  final NewlandPosDriver device;

  DeviceDisconnectedNotifier(NewlandPosDriver device) {
    this.device = device;
  }

  public void run() {
    if (device.delegate != null)
      device.delegate.onDeviceDisconnected();
  }
}
