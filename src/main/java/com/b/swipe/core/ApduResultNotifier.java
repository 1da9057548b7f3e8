package com.b.swipe.core;

/**
 * Passes an APDU response and its length to the delegate, if one is set.
 */
class ApduResultNotifier implements Runnable {
  final boolean result;
  final String response;
  final int length;
  final NewlandPosDriver device;

  ApduResultNotifier(NewlandPosDriver device, boolean result, String response, int length) {
    this.device = device;
    this.result = result;
    this.response = response;
    this.length = length;
  }

  public void run() {
    if (device.delegate != null)
      device.delegate.onReturnApduResult(result, response, length);
  }
}
