package com.b.swipe.core;

/**
 * Tells the delegate that the card reader waits for a card; dropped when no delegate is set.
 */
class SwipePromptNoti implements Runnable {
  final NewlandPosDriver device;

  SwipePromptNoti(NewlandPosDriver device) {
    this.device = device;
  }

  public void run() {
    if (device.delegate != null)
      device.delegate.onWaitingForCard();
  }
}
