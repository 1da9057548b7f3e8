/*
 * Runnable that forwards authentication data and a device ID to the driver's delegate when run;
 * nothing happens if no delegate is set.
 */
package com.b.swipe.core;

class AuthenticateDeviceNotifier implements Runnable {
  final String authData;
  final String deviceId;
  final NewlandPosDriver device;

  AuthenticateDeviceNotifier(NewlandPosDriver device, String authData, String deviceId) {
    this.device = device;
    this.authData = authData;
    this.deviceId = deviceId;
  }

  public void run() {
    if (device.delegate != null)
      device.delegate.onReturnAuthenticateDeviceResult(authData, deviceId);
  }
}
