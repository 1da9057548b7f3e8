// Stand-in for the host app's swipe API base type (com.chinaums.umsswipe.api.UMSSwipeBasic): its
// nested enums, with only the constants the swipe driver uses.
package com.chinaums.umsswipe.api;

public interface UMSSwipeBasic {
	enum ErrorCode { COMM_ERROR, INPUT_INVALID, INPUT_OUT_OF_RANGE, TIMEOUT, UNKNOWN }

	enum PbocOption {
		ONLINE_PAY, ONLINE_INQUIRY, ONLINE_CANCEL, ONLINE_CREDIT_FOR_LOAD, ONLINE_OFFLINE_PAY, OFFLINE_PAY,
		OFFLINE_INQUIRY_BALANCE, OFFLINE_INQUIRY_TRANSACTIONS, MSC_PAY, GET_TRACK2
	}

	/**
	 * The driver only shows it (toString()); the host's constants are named nowhere in the library, so
	 * the one here, for the example's payment, is named from its purpose.
	 */
	enum TransactionType { PAYMENT }

	enum TransactionResult { APPROVED, DECLINED, CANCEL, TERMINATED, OFFLINE_ACCEPTED }

	enum CheckCardResult { NONE, NO_RESPONSE, BAD_SWIPE, MCR, ICC, QPASS, PENDING_PROCESS }

	enum PINResult { ENTERED, BYPASS, CANCEL }

	enum BatteryStatus { LOW, CRITICALLY_LOW }

	enum PrintInfoResult { OK, NO_PAPER, FAIL, NOT_SUPPORTED }

	enum Operation { ADD, REMOVE, REMOVE_ALL }

	enum UpgradeFirmwareInfo { STARTING, LOADING, FINISHED, FAILED }
}
