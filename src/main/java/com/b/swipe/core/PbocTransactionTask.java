package com.b.swipe.core;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

/** <b>PbocTransactionTask</b> async worker that starts a PBOC transaction. */
class PbocTransactionTask implements Runnable {
    final String amount;
    final String extraData;
    final String pin;
    final UMSSwipeBasic.PbocOption pbocOption;
    final NewlandPosDriver session;
    final String remark;
    final int timeout;
    final UMSSwipeBasic.TransactionType transactionType;

    PbocTransactionTask(NewlandPosDriver ref, String amountIn, UMSSwipeBasic.PbocOption option,
                        UMSSwipeBasic.TransactionType type, String extra, String pinIn, int timeoutIn,
                        String remarkIn) {
        session = ref;
        amount = amountIn;
        pbocOption = option;
        transactionType = type;
        extraData = extra;
        pin = pinIn;
        timeout = timeoutIn;
        remark = remarkIn;
    }

    /**
     * When processReversal returns true, this run starts no transaction.
     */
    @Override
    public void run() {
		try {
			if (!session.isDeviceReady()) {
				session.postNotReady();
				return;
			}
			if (session.processReversal()) {
				return;
			}
			// Amount is written as a tag value before the kernel runs. Option and type stay on the
			// session because OnlineResponseTask later reads pbocOption.
			session.writeTag(40707, amount);
			session.pbocOption = pbocOption;
			session.transactionType = transactionType;
			// Reset for each transaction; OnlineResponseTask attempts a reversal only while this
			// is false.
			session.cardInserted = false;
			session.runCardTransaction(amount, extraData, pin, pbocOption, transactionType, timeout, remark,
					session.identifier);
		} catch (Exception e) {
			e.printStackTrace();
			session.postError(UMSSwipeBasic.ErrorCode.UNKNOWN, "交易发生错误");
		}
	}
}
