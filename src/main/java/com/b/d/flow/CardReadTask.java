/*
 * Builds the prompt and the module list for one card read, then starts it on the card reader
 * module with a CardReadCallback, which reports the result. The amount is in hundredths and is
 * shown as a two-decimal line only when it is positive. It is followed by the transaction type and
 * a prompt chosen by the requested card type. Exceptions thrown while starting the read map to the
 * same error codes as the callback.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.pos.sdk.ProcessTimeoutException;
import com.pos.sdk.driver.device.transport.CardReaderController;
import com.chinaums.umsicc.api.ReaderEmvL1;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

class CardReadTask implements Runnable {
	private final String transType;
	private final int amount;
	private final ReaderEmvL1.RequestCardType cardType;
	private final int timeout;
	private final boolean unionPayModel;
	final ReaderDevice owner;

	CardReadTask(ReaderDevice owner, int amount, String transType, ReaderEmvL1.RequestCardType cardType, int timeout, boolean unionPayModel) {
		super();
		this.owner = owner;
		this.amount = amount;
		this.transType = transType;
		this.cardType = cardType;
		this.timeout = timeout;
		this.unionPayModel = unionPayModel;
	}

	@Override
	public void run() {
		try {
			CardReaderController cardReader = (CardReaderController) this.owner.serviceManager.getModule(AppConstants.COMMON_CARDREADER);
			// This default of swipe plus chip is kept only if the card type matches no case.
			AppConstants[] moduleTypes = new AppConstants[] { AppConstants.COMMON_SWIPER, AppConstants.COMMON_ICCARD };
			// An integer divided by 100 has at most two decimals, so setScale(2) needs no
			// rounding: 1234 gives 12.34 and 5 gives 0.05.
			String message = new BigDecimal(this.amount).divide(new BigDecimal(100)).setScale(2).toString();
			String line = "";
			if (this.amount > 0) {
				line = line + "交易金额:" + message + "元\n";
			}

			message = line + "交易类型:" + this.transType + "\n";
			line = "";
			switch (this.cardType) {
			case MAGNETIC_CARD: {
				line = "请刷卡";
				moduleTypes = new AppConstants[] { AppConstants.COMMON_SWIPER };
				break;
			}
			case IC_CARD: {
				line = "请插卡";
				moduleTypes = new AppConstants[] { AppConstants.COMMON_ICCARD };
				break;
			}
			case MAGNETIC_IC_CARD: {
				line = "请刷卡/插卡";
				moduleTypes = new AppConstants[] { AppConstants.COMMON_SWIPER, AppConstants.COMMON_ICCARD };
				break;
			}
			case RF_CARD: {
				line = "请挥卡";
				moduleTypes = new AppConstants[] { AppConstants.COMMON_NCCARD };
				break;
			}
			case MAGNETIC_IC_RF_CARD: {
				line = "请刷卡/插卡/挥卡";
				moduleTypes = new AppConstants[] { AppConstants.COMMON_SWIPER, AppConstants.COMMON_ICCARD,
						AppConstants.COMMON_NCCARD };
			}
			}

			// The timeout is in milliseconds, and the reader gets the amount and type lines
			// followed by the prompt as one string.
			cardReader.send(moduleTypes, this.timeout, TimeUnit.MILLISECONDS, message + line,
					new CardReadCallback(this, this.unionPayModel), 1);
		} catch (Exception e) {
			e.printStackTrace();
			if ((e instanceof ProcessTimeoutException)) {
				this.owner.emvCmdHolder.onError(100, "刷卡超时");
			} else {
				this.owner.emvCmdHolder.onError(0, "刷卡失败");
			}
		}
	}
}
