/*
 * Runnable that passes a table of KSN information to the driver's delegate when run, if one is
 * set.
 */
package com.b.swipe.core;

import java.util.Hashtable;

class KsnNotifier implements Runnable { 
  final Hashtable ksnInfo;
  final NewlandPosDriver device;

  KsnNotifier(NewlandPosDriver device, Hashtable ksnInfo) { 
	  this.device = device;
	  this.ksnInfo = ksnInfo;
  }

  public void run() {
    if (device.delegate != null)
      device.delegate.onReturnKsn(ksnInfo);
  }
}
