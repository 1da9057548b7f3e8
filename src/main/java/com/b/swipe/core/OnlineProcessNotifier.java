/*
 * Runnable that hands the request table to the driver's delegate for online processing, and skips
 * it when no delegate is set.
 */
package com.b.swipe.core;

import java.util.Hashtable;

class OnlineProcessNotifier implements Runnable
{
	final NewlandPosDriver device;
	final Hashtable<String,String> data;
	
	OnlineProcessNotifier(NewlandPosDriver driver,Hashtable<String,String> reqData)
	{
		device = driver;
		data = reqData;
	}
	
	public void run()
	{
		if(device.delegate != null)device.delegate.onRequestOnlineProcess(data);
	}
}
