/*
 * Runnable for the waiting-for-card callback. The delegate is read when it runs, and nothing
 * happens if it is null at that moment.
 */
package com.b.swipe.core;

/**
 * Tells the delegate that the card reader waits for a card; dropped when no delegate is set.
 */
class SwipePromptNotifier implements Runnable {
  final NewlandPosDriver device;

  SwipePromptNotifier(NewlandPosDriver device) {
    this.device = device;
  }

  public void run() {
    if (device.delegate != null)
      device.delegate.onWaitingForCard();
  }
}
