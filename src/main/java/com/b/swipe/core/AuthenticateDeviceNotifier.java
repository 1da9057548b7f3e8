package com.b.swipe.core;

/**
 * Passes both authentication values to the delegate unchanged, if a delegate is set.
 */
class AuthenticateDeviceNotifier implements Runnable {
  final String arg1;
  final String arg2;
  final NewlandPosDriver device;

  AuthenticateDeviceNotifier(NewlandPosDriver device, String arg1, String arg2) {
    this.device = device;
    this.arg1 = arg1;
    this.arg2 = arg2;
  }

  public void run() {
    if (device.delegate != null)
      device.delegate.onReturnAuthenticateDeviceResult(arg1, arg2);
  }
}
