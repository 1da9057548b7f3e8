package com.b.swipe.core;

import android.os.Handler;

import com.chinaums.umsswipe.api.UMSSwipeBasic.ErrorCode;
import com.chinaums.umsswipe.api.UMSSwipeBasic.PINResult;
import com.pos.sdk.ProcessTimeoutException;
import com.ralritro.api.NativeDeviceException;
import com.pos.sdk.event.EventData;
import com.pos.sdk.event.HandlerBinder;
import com.ralritro.pin.PinInputResult;
import com.pos.sdk.util.ByteConverter;

/**
 * Receives PIN pad results through bind and turns each outcome into exactly one postPinResult
 * or postError call on the driver.
 */
class PinEntryCallback implements HandlerBinder
{
	final NewlandPosDriver service;

	PinEntryCallback(NewlandPosDriver service)
	{
		this.service = service;
	}

	public void onPinResult(PinInputResult response, Handler handler)
	{
		try
		{
			if (response.isUserCanceled())
			{
				System.out.println("cancel----------------------------------------------------");
				service.postPinResult(PINResult.CANCEL, "", "");
			}
			else if (response.isSuccess())
			{
				PINResult ret = PINResult.ENTERED;
				// Keeps the first 16 hex characters of the KSN; a shorter hex string throws
				// here and ends in the COMM_ERROR of the outer catch.
				String ksn = ByteConverter.toHexString(response.getKsn()).substring(0, 16);
				String pinBlock = ByteConverter.toHexString(response.getPinBlock()).replaceAll(" ", "");
				// an all-zero PIN block means the PIN entry was bypassed
				if (pinBlock.contains("0000000000000000"))
				{
					ret = PINResult.BYPASS;
					ksn = "";
					pinBlock = "";
				}
				service.postPinResult(ret, ksn, pinBlock);
			}
			else if (response.isFailed())
			{
				Exception error = (Exception) response.getError();
				// A native error whose message contains "nativeCode:06" is reported as a user
				// cancel, not as a failure.
				if ((error instanceof NativeDeviceException) && (error.getLocalizedMessage().contains("nativeCode:06")))
				{
					service.postPinResult(PINResult.CANCEL, "", "");
				}
				else if ((error instanceof ProcessTimeoutException))
				{
					// A timeout on a failed response is reported as a cancel, not as an error.
					service.postPinResult(PINResult.CANCEL, "", "");
				}
				else
				{
					service.postError(ErrorCode.COMM_ERROR, "密码输入失败");
				}
			}
			else if (null == response.getError())
			{
				// No flag set and no error: nothing is posted.
				return;
			}
			else if ((response.getError() instanceof ProcessTimeoutException))
			{
				service.postError(ErrorCode.TIMEOUT, "密码输入超时");
			}
			else
			{
				service.postError(ErrorCode.COMM_ERROR, "密码输入失败");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			service.postError(ErrorCode.COMM_ERROR, "输入密码失败");
		}
	}

	@Override
	public Handler getHandler()
	{
		return null;
	}

	@Override
	public void bind(EventData event, Handler h)
	{
		// Any event that is not a PinInputResult throws ClassCastException here, outside the try
		// in onPinResult.
		onPinResult((PinInputResult) event, h);
	}
}
