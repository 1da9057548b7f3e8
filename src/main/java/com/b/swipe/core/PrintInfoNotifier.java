/*
 * Runnable that delivers a print result to the driver's delegate when run, and drops it when no
 * delegate is set.
 */
package com.b.swipe.core;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

class PrintInfoNotifier implements Runnable { 
  final UMSSwipeBasic.PrintInfoResult result;
  final NewlandPosDriver device;

  PrintInfoNotifier(NewlandPosDriver device,UMSSwipeBasic.PrintInfoResult result) { 
	  this.device = device;
	  this.result = result;
  }

  public void run() {
    if(device.delegate != null)
    	device.delegate.onReturnPrintInfoResult(result);
  }
}
