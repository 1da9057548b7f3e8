/*
 * Runnable for the not-ready callback. The delegate is read at run time, so a delegate cleared
 * before it runs receives nothing.
 */
package com.b.swipe.core;

/**
 * Tells the delegate that a call needs the terminal while it is not connected; dropped when no delegate is set.
 */
class NotReadyNotifier implements Runnable {
  final NewlandPosDriver device;

  NotReadyNotifier(NewlandPosDriver device) {
    this.device = device;
  }

  public void run() {
    if (device.delegate != null)
      device.delegate.onDeviceNotReady();
  }
}
