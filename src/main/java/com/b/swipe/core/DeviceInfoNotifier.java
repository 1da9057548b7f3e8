/*
 * Runnable that delivers a table of device information to the driver's delegate when run, if one
 * is set.
 */
package com.b.swipe.core;

import java.util.Hashtable;

class DeviceInfoNotifier implements Runnable {
  final Hashtable info;
  final NewlandPosDriver device;

  DeviceInfoNotifier(NewlandPosDriver device, Hashtable info) {
    this.device = device;
    this.info = info;
  }

  public void run() { 
	  if(device.delegate != null)
		  device.delegate.onReturnDeviceInfo(info); 
  }
}
