/*
 * Runnable that passes a PIN result, with its KSN and PIN data strings, to the driver's delegate,
 * and does nothing if no delegate is set.
 */
package com.b.swipe.core;

import com.chinaums.umsswipe.api.UMSSwipeBasic.PINResult;

class PinResultNotifier implements Runnable 
{
	final NewlandPosDriver device;
	final PINResult result;
	final String pinKsn;
	final String pinData;
	
	PinResultNotifier(NewlandPosDriver driver,PINResult rst,String ksn,String data){
		device =driver;
		result = rst;
		pinKsn = ksn;
		pinData = data;
	}
	
	public void run(){
		if (device.delegate != null)
			device.delegate.onReturnPINResult(result, pinKsn, pinData);
	}
}
