/*
 * Runnable that passes a count and a list of offline transactions to the driver's delegate when
 * run; the count goes as given, not from the list size.
 */
package com.b.swipe.core;

import java.util.ArrayList;

class OfflineTransactionsNotifier implements Runnable {
  final int count;
  final ArrayList transactions;
  final NewlandPosDriver device;

  OfflineTransactionsNotifier(NewlandPosDriver device, int count, ArrayList transactions) {
    this.device = device;
    this.count = count;
    this.transactions = transactions;
  }

  public void run() {
    if (device.delegate != null)
      device.delegate.onReturnGetOfflineTransactionsResult(count, transactions);
  }
}
