/*
 * Runnable that, when the device is ready, disconnects it if connected, then clears the device
 * reference and marks the state disconnected, even if disconnect throws.
 */
package com.b.swipe.core;

class DisconnectTask implements Runnable {
  final NewlandPosDriver device;

  DisconnectTask(NewlandPosDriver device) {
    this.device = device;
  }

  public void run() {
    if (!device.isDeviceReady()) {
      device.postNotReady();
      return;
    }

    try {
      if ((device.device != null) && (device.device.isConnected())) {
        device.device.disconnect();
      }

      device.device = null;
    } catch (Exception e) {
    	e.printStackTrace();
    } finally {
    	device.device = null;

    	device.state = ConnectionState.STATE_DISCONNECTED;
    }
  }
}
