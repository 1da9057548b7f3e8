/*
 * Builds a prompt with the amount and trade type and asks the card reader module to run the swiper
 * alone, with the timeout in milliseconds. SwipeCallback receives this task and the UnionPay flag
 * and takes the result. A ProcessTimeoutException from send reports error 100; any other exception
 * reports 0.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.pos.sdk.ProcessTimeoutException;
import com.pos.sdk.driver.device.transport.CardReaderController;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * Reads a magnetic stripe card only, as CardReadTask does with MAGNETIC_CARD; SwipeCallback takes
 * the result.
 */
class SwipeTask implements Runnable {
	private final String transType;
	private final int amount;
	private final int timeout;
	private final boolean unionPayModel;
	final ReaderDevice device;

	SwipeTask(ReaderDevice device, int amount, String transType, int timeout, boolean unionPayModel) {
		this.device = device;
		this.amount = amount;
		this.transType = transType;
		this.timeout = timeout;
		this.unionPayModel = unionPayModel;
	}

	@Override
	public void run() {
		try {
			CardReaderController cardReader = (CardReaderController) this.device.serviceManager.getModule(AppConstants.COMMON_CARDREADER);
			String message = "";
			if (this.amount > 0) {
				// The amount is in cents, so 1234 becomes 12.34. Dividing by 100 is always exact,
				// so setScale(2) never needs rounding. Zero or negative amounts leave out the
				// amount line.
				message = "交易金额:" + new BigDecimal(this.amount).divide(new BigDecimal(100)).setScale(2) + "元\n";
			}
			// Example: amount 500 with type "消费" prompts "交易金额:5.00元", then the type line, then
			// "请刷卡".
			message = message + "交易类型:" + this.transType + "\n" + "请刷卡";
			cardReader.send(new AppConstants[] { AppConstants.COMMON_SWIPER }, this.timeout, TimeUnit.MILLISECONDS, message,
					new SwipeCallback(this, this.unionPayModel), 1);
		} catch (Exception e) {
			e.printStackTrace();
			if ((e instanceof ProcessTimeoutException)) {
				this.device.emvCmdHolder.onError(100, "刷卡超时");
			} else {
				this.device.emvCmdHolder.onError(0, "刷卡失败");
			}
		}
	}
}
