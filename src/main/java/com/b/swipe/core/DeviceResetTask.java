/*
 * As a Runnable, resets the card terminal. If the driver is not ready it posts that and stops, and
 * a null or disconnected device is left alone. Otherwise it resets the hardware, stops card
 * reading and PIN input, cancels any running EMV flow and queries the device manager. Any
 * exception in these steps becomes a TIMEOUT error.
 */
package com.b.swipe.core;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

import com.ralritro.api.AppConstants;
import com.ralritro.device.DeviceController;

class DeviceResetTask implements Runnable
{
	final NewlandPosDriver device;

	DeviceResetTask(NewlandPosDriver driver)
	{
		device = driver;
	}
	
	public void run()
	{
		if(!device.isDeviceReady() )
		{
			device.postNotReady();
			return;
		}		
		if( null != device.device && device.device.isConnected()){
			try {
				device.device.reset();
				device.stopCardReader();
				device.cancelPinInput();
				if ( device.emvInProgress && device.emvHandler != null){
					try{
						// Cleared before cancel so the flag stays false even when cancel throws.
						device.emvInProgress = false;
						device.emvHandler.cancel();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				DeviceController ctlDevice = (DeviceController) device.device.getModule(AppConstants.COMMON_DEVICEMANAGER);
				ctlDevice.getCount();
			} catch (Exception e) {
				e.printStackTrace();
				device.postError(UMSSwipeBasic.ErrorCode.TIMEOUT, "设备重置异常");
			}
		}
	}
}
