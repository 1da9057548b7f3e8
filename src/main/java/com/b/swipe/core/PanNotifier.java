/*
 * Runnable that passes a card PAN to the driver's delegate when run, if set.
 */
package com.b.swipe.core;

class PanNotifier implements Runnable {
  final String pan;
  final NewlandPosDriver device;

  PanNotifier(NewlandPosDriver device, String pan) { 
	  this.device = device;
	  this.pan = pan;
  }

  public void run() {
	  if(device.delegate != null)
		  device.delegate.onReturnPAN(pan);
  }
}
