// Stand-in for the host app's swipe delegate (com.chinaums.umsswipe.api.UMSSwipeICCDelegate): the
// callbacks the swipe driver makes. The five without arguments are named here from their purpose,
// since the host's names for them appear nowhere in the library.
package com.chinaums.umsswipe.api;

import java.util.ArrayList;
import java.util.Hashtable;

public interface UMSSwipeICCDelegate extends UMSSwipeBasicDelegate {
	/** The terminal is connected and ready. */
	void onDeviceReady();

	/** The link to the terminal is gone (or never came up). */
	void onDeviceDisconnected();

	/** A call needs the terminal, but it is not connected. */
	void onDeviceNotReady();

	/** The card reader is open and waits for a card. */
	void onWaitingForCard();

	/** An IC card was found; its processing starts. */
	void onIcCardDetected();

	void onReturnCheckCardResult(UMSSwipeBasic.CheckCardResult result, Hashtable data);

	void onReturnTransactionResult(UMSSwipeBasic.TransactionResult result, Hashtable data);

	void onReturnPINResult(UMSSwipeBasic.PINResult result, String ksn, String pinBlock);

	void onRequestOnlineProcess(Hashtable<String, String> data);

	void onError(UMSSwipeBasic.ErrorCode code, String message);

	void onDisplayText(String text);

	void onReturnPAN(String pan);

	void onReturnDeviceInfo(Hashtable info);

	void onReturnKsn(Hashtable ksn);

	void onReturnAuthenticateDeviceResult(String first, String second);

	void onBatteryLow(UMSSwipeBasic.BatteryStatus status);

	void onReturnCheckDeviceResult(boolean connected);

	void onReturnUpdateAIDResult(boolean success);

	void onReturnUpdateRIDResult(boolean success);

	void onReturnPowerOnIccResult(boolean success, String atr, String sessionId, int length);

	void onReturnPowerOffIccResult(boolean success);

	void onReturnApduResult(boolean success, String response, int length);

	void onReturnPrintInfoResult(UMSSwipeBasic.PrintInfoResult result);

	void onReturnUpgradeFirmwareProgress(UMSSwipeBasic.UpgradeFirmwareInfo info, String detail);

	void onReturnOfflineInquiry(Hashtable info);

	void onReturnGetOfflineTransactionsResult(int count, ArrayList transactions);

	void onReturnGetOfflineTransactionInfoResult(Hashtable info);
}
