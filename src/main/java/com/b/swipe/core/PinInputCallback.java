/*
 * Receives the PIN entry result and turns it into driver callbacks. A cancel reports a cancelled
 * PIN and a terminated transaction. A success stores the PIN block and KSN in the driver's shared
 * result data, finishes the EMV handler or prepares a reversal depending on the driver's PBOC
 * option, and posts the online result. Failures map to cancel, termination or error reports, and
 * any exception while handling the result posts a COMM_ERROR.
 */
package com.b.swipe.core;

import android.os.Handler;

import com.pos.sdk.ProcessTimeoutException;
import com.ralritro.api.NativeDeviceException;
import com.ralritro.pin.PinInputResult;
import com.pos.sdk.event.HandlerBinder;
import com.pos.sdk.util.ByteConverter;
import com.chinaums.umsswipe.api.UMSSwipeBasic;

import java.util.Hashtable;

class PinInputCallback implements HandlerBinder<PinInputResult> {
  final NewlandPosDriver device;

  PinInputCallback(NewlandPosDriver device) {
    this.device = device;
  }

  @Override
  public Handler getHandler() {
    return null;
  }

  @Override
  public void bind(PinInputResult result, Handler handler)
  {
    try
    {
      if (result.isUserCanceled()) {
        System.out.println("isUserCanceled---------------------");
        device.postPinResult(UMSSwipeBasic.PINResult.CANCEL, "", "");
        device.postTransactionResult(UMSSwipeBasic.TransactionResult.TERMINATED, new Hashtable());
        return;
      }
      else if (result.isSuccess()) {
        System.out.println("isUserCanceled---------------------");
        UMSSwipeBasic.PINResult pinResult = UMSSwipeBasic.PINResult.ENTERED;

        String pin = ByteConverter.toHexString(result.getPinBlock()).replaceAll(" ", "");
        // Keeps the first 16 hex characters (8 bytes). A shorter KSN throws and ends in the
        // COMM_ERROR report below.
        String ksn = ByteConverter.toHexString(result.getKsn()).substring(0, 16);
        // an all-zero PIN block means the PIN entry was bypassed
        if (pin.contains("0000000000000000")) {
          pin = "";
          ksn = "";
          pinResult = UMSSwipeBasic.PINResult.BYPASS;
        }

        // These are written into the shared result data before the online result is posted, so the
        // posted map carries them, as empty strings on bypass.
        device.resultData.put(TransactionField.pinKsn.toString(), ksn);
        device.resultData.put(TransactionField.encPIN.toString(), pin);

        // Only these inquiry-style options finish the EMV handler here; the pay and load options
        // below prepare a reversal instead, and other options do neither.
        if ((UMSSwipeBasic.PbocOption.ONLINE_CANCEL.equals(device.pbocOption)) || (UMSSwipeBasic.PbocOption.ONLINE_INQUIRY.equals(device.pbocOption)))
        {
          device.emvHandler.finish();
        }

        if ((UMSSwipeBasic.PbocOption.ONLINE_PAY.equals(device.pbocOption)) || (UMSSwipeBasic.PbocOption.ONLINE_CREDIT_FOR_LOAD.equals(device.pbocOption)) || (UMSSwipeBasic.PbocOption.ONLINE_OFFLINE_PAY.equals(device.pbocOption)))
        {
          device.prepareReversal();
        }

        device.postOnlineResult(device.resultData);
        return;
      } else if (result.isFailed()) {
        System.out.println("isFailed---------------------");
        Exception exception = (Exception)result.getError();
        // A NativeDeviceException whose message contains nativeCode:06 is reported as a cancelled
        // PIN; a null message would throw and end in the COMM_ERROR report.
        if (((exception instanceof NativeDeviceException)) && (exception.getLocalizedMessage().contains("nativeCode:06")))
        {
          device.postPinResult(UMSSwipeBasic.PINResult.CANCEL, "", "");
        } else if ((exception instanceof ProcessTimeoutException)) {
          device.postTransactionResult(UMSSwipeBasic.TransactionResult.TERMINATED, new Hashtable());
        } else {
          device.postError(UMSSwipeBasic.ErrorCode.COMM_ERROR, "密码输入失败");
        }
        return;
      } else if (null == result.getError())
      {
        // With no flag set and no error, no callback is made at all.
        return;
      }

      // Reached only when no flag is set but an error exists: a timeout gives TIMEOUT, anything
      // else COMM_ERROR.
      if ((result.getError() instanceof ProcessTimeoutException))
      {
        device.postError(UMSSwipeBasic.ErrorCode.TIMEOUT, "密码输入超时");
      }
      else device.postError(UMSSwipeBasic.ErrorCode.COMM_ERROR, "密码输入失败");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      device.postError(UMSSwipeBasic.ErrorCode.COMM_ERROR, "输入密码失败");
    }
  }
}
