/*
 * Runnable that passes offline transaction information as a table to the driver's delegate when
 * run, and does nothing without a delegate.
 */
package com.b.swipe.core;

import java.util.Hashtable;

class OfflineTransactionInfoNotifier implements Runnable {
  final Hashtable info;
  final NewlandPosDriver device;

  OfflineTransactionInfoNotifier(NewlandPosDriver device, Hashtable info) {
    this.device = device;
    this.info = info;
  }

  public void run() {
    if (device.delegate != null)
      device.delegate.onReturnGetOfflineTransactionInfoResult(info);
  }
}
