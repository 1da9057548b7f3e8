package com.b.swipe.core;

/**
 * Passes an APDU response and its status to the delegate, if one is set.
 */
class ApduResultNotifier implements Runnable {
  final boolean result;
  final String response;
  final int status;
  final NewlandPosDriver device;

  ApduResultNotifier(NewlandPosDriver device, boolean result, String response, int status) {
    this.device = device;
    this.result = result;
    this.response = response;
    this.status = status;
  }

  public void run() {
    if (device.delegate != null)
      device.delegate.onReturnApduResult(result, response, status);
  }
}
