package com.b.swipe.core;

import com.chinaums.umsswipe.api.UMSSwipeBasic;

/** <b>PbocTransactionTask</b> async worker that starts a PBOC transaction. */
class PbocTransactionTask implements Runnable {
    final String orderId;
    final String trackRandom;
    final String authRandom;
    final UMSSwipeBasic.PbocOption pbocOption;
    final NewlandPosDriver session;
    final String transTime;
    final int amount;
    final UMSSwipeBasic.TransactionType transactionType;

    PbocTransactionTask(NewlandPosDriver ref, String orderIdIn, UMSSwipeBasic.PbocOption option,
                        UMSSwipeBasic.TransactionType type, String trackRandomIn, String authRandomIn, int amountIn,
                        String transTimeIn) {
        session = ref;
        orderId = orderIdIn;
        pbocOption = option;
        transactionType = type;
        trackRandom = trackRandomIn;
        authRandom = authRandomIn;
        amount = amountIn;
        transTime = transTimeIn;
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
			// The order id is written as a tag value before the kernel runs. Option and type stay on the
			// session because OnlineResponseTask later reads pbocOption.
			session.writeTag(40707, orderId);
			session.pbocOption = pbocOption;
			session.transactionType = transactionType;
			// Reset for each transaction; OnlineResponseTask attempts a reversal only while this
			// is false.
			session.reversalReported = false;
			session.runCardTransaction(orderId, trackRandom, authRandom, pbocOption, transactionType, amount, transTime,
					session.identifier);
		} catch (Exception e) {
			e.printStackTrace();
			session.postError(UMSSwipeBasic.ErrorCode.UNKNOWN, "交易发生错误");
		}
	}
}
