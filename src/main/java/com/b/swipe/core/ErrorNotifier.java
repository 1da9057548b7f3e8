/*
 * Runnable that forwards an error code and message to the driver's delegate, and does nothing when
 * no delegate is set at run time.
 */
package com.b.swipe.core;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

class ErrorNotifier implements Runnable 
{
	final NewlandPosDriver device;
	final UMSSwipeBasic.ErrorCode code;
	final String message;
	
	ErrorNotifier(NewlandPosDriver driver,UMSSwipeBasic.ErrorCode errCode,String msg){
		device = driver;
		code = errCode;
		message = msg;
	}
	
	public void run(){
		if (device.delegate != null)
			device.delegate.onError(code, message); 
	}
}
