/*
 * Runnable that hands an offline inquiry result table to the driver's delegate when run, skipping
 * it when none is set.
 */
package com.b.swipe.core;

import java.util.Hashtable;

class OfflineInquiryNotifier implements Runnable {
  final Hashtable info;
  final NewlandPosDriver device;

  OfflineInquiryNotifier(NewlandPosDriver device, Hashtable info) {
    this.device = device;
    this.info = info;
  }

  public void run() {
    if (device.delegate != null)
      device.delegate.onReturnOfflineInquiry(info);
  }
}
