package com.b.swipe.core;

/**
 * Passes the power-on result, ATR, session ID and length to the delegate, if one is set.
 */
class PowerOnIccNotifier implements Runnable {
  final boolean result;
  final String atr;
  final String sessionId;
  final int length;
  final NewlandPosDriver device;

  PowerOnIccNotifier(NewlandPosDriver device, boolean result, String atr, String sessionId, int length) {
    this.device = device;
    this.result = result;
    this.atr = atr;
    this.sessionId = sessionId;
    this.length = length;
  }

  public void run() {
    if (device.delegate != null)
      device.delegate.onReturnPowerOnIccResult(result, atr, sessionId, length);
  }
}
