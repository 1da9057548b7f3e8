/*
 * Runnable for the IC-card-detected callback. The delegate field is read only when the runnable
 * runs, so clearing it before then suppresses the call.
 */
package com.b.swipe.core;

/**
 * Tells the delegate that an IC card was found and its processing starts; dropped when no delegate is set.
 */
class IcPromptNotifier implements Runnable {
  final NewlandPosDriver device;

  IcPromptNotifier(NewlandPosDriver device) {
    this.device = device;
  }

  public void run() {
    if (device.delegate != null)
      device.delegate.onIcCardDetected();
  }
}
