/*
 * Handles the PIN pad result for an IC transaction. A user cancel posts a cancelled PIN result and
 * a terminated transaction. A success adds the PIN KSN and block to the driver's shared resultData
 * and posts that table for online processing. Failures and other errors map to cancel, terminated,
 * TIMEOUT or COMM_ERROR posts, and any exception along the way is reported as COMM_ERROR.
 */
package com.b.swipe.core;

import android.os.Handler;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.ralritro.api.NativeDeviceException;
import com.pos.sdk.ProcessTimeoutException;
import com.pos.sdk.event.HandlerBinder;
import com.ralritro.pin.PinInputResult;
import com.pos.sdk.util.ByteConverter;

import java.util.Hashtable;

class PinEntryListener implements HandlerBinder<PinInputResult>
{
	final NewlandPosDriver device;
	
	PinEntryListener(NewlandPosDriver driver){
		device = driver;
	}
	
	@Override
	public void bind(PinInputResult data,
			Handler activityHandler) {
		try{
			if(data.isUserCanceled())
			{
				device.postPinResult(UMSSwipeBasic.PINResult.CANCEL,"","");
				device.postTransactionResult(UMSSwipeBasic.TransactionResult.TERMINATED, new Hashtable<String,Object>());
				return;
			}

			if (data.isSuccess()){
				UMSSwipeBasic.PINResult pinResult= UMSSwipeBasic.PINResult.ENTERED;
				String ksn = "";
				String pinBlock = "";
				
				ksn = ByteConverter.toHexString(data.getKsn());
				pinBlock = ByteConverter.toHexString(data.getPinBlock());
				
				pinBlock = pinBlock.replaceAll(" ", "");
				// Keeps the first 16 hex characters of the KSN. A shorter KSN throws, and the
				// outer catch reports COMM_ERROR.
				ksn = ksn.substring(0, 16);
				// A block containing sixteen zero characters counts as a bypass, and both KSN and
				// block are cleared.
				if (pinBlock.contains("0000000000000000")) {
					pinBlock = "";
					ksn = "";
					pinResult = UMSSwipeBasic.PINResult.BYPASS;
				}

				// resultData is the table the EMV online-request callback filled with card fields;
				// if it is null the put throws and COMM_ERROR is posted.
				device.resultData.put(TransactionField.pinKsn.toString(), ksn);
				device.resultData.put(TransactionField.encPIN.toString(), pinBlock);
				if(UMSSwipeBasic.PbocOption.ONLINE_PAY.equals(device.pbocOption)){
					Thread t = new Thread(new Runnable(){
						public void run()
						{
							
						}
					});
					t.start();
				}
				device.postOnlineResult(device.resultData);
				return;
			}

			if (data.isFailed()){
				Exception err = (Exception) data.getError();
				// A native device error whose message contains nativeCode:06 posts only a
				// cancelled PIN result, with no transaction result.
				if (err instanceof NativeDeviceException  && err.getLocalizedMessage().contains("nativeCode:06")) {
					device.postPinResult(UMSSwipeBasic.PINResult.CANCEL,"","");
					return;
				}
				if (err instanceof ProcessTimeoutException) {
					device.postTransactionResult(UMSSwipeBasic.TransactionResult.TERMINATED, new Hashtable<String,Object>());
					return;
				}

				device.postError(UMSSwipeBasic.ErrorCode.COMM_ERROR, "密码输入失败");
				return;
			}

			// Reached when the result is neither cancelled, successful nor failed: with no error
			// attached, nothing is posted.
			if(null==data.getError() ) {
				return;
			}
			
			if(data.getError() instanceof ProcessTimeoutException){
				device.postError(UMSSwipeBasic.ErrorCode.TIMEOUT, "密码输入超时");
				return;
			}
			device.postError(UMSSwipeBasic.ErrorCode.COMM_ERROR, "密码输入失败");
			
			return;
		}catch (Exception e){
			e.printStackTrace();
			device.postError(UMSSwipeBasic.ErrorCode.COMM_ERROR, "输入密码失败");
			return;
		}
	}

	@Override
	public Handler getHandler() {
		return null;
	}
}
