/*
 * Starts a contactless electronic cash payment by converting the amount text from cents to yuan
 * and asking the card reader to search for a contactless card for 60 seconds. The prompt shown
 * during the search includes the amount. The outcome goes to a ContactlessPayCallback that holds
 * the converted amount. Text that is not a number, or that needs more than two decimals after
 * dividing by 100, throws and reports 闪付失败, as does a reader error.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.pos.sdk.driver.device.transport.CardReaderController;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

class ContactlessPayTask implements Runnable {
    private final String amountText;
    final ReaderDevice controller;

    /**
     * 构造方法。
     * @param controller 设备控制器
     * @param amountText 交易金额
     */
    ContactlessPayTask(ReaderDevice controller, String amountText) {
        this.controller = controller;
        this.amountText = amountText;
	}

	@Override
    public void run() {
        try {
            // 获取读卡器模块
            CardReaderController transport = (CardReaderController)
                controller.serviceManager.getModule(
                        AppConstants.COMMON_CARDREADER);
            // 设置搜索类型
            AppConstants[] cardTypes = {AppConstants.COMMON_NCCARD};
            // 交易金额转为元
            BigDecimal amount = new BigDecimal(amountText).divide(new BigDecimal(100)).setScale(2);
            
            String message = "交易类型：电子现金\n";
            // A zero amount leaves the amount line out of the prompt. For example, "0" becomes
            // 0.00, which compares equal to zero, so the prompt holds only the type line and 请挥卡.
            if (amount.compareTo(BigDecimal.ZERO) != 0) {
                message += "交易金额："+amount.toString()+"元\n";
            }
            // 设置提示消息
            message += "请挥卡";
            transport.send(cardTypes, 60, TimeUnit.SECONDS, message,
                new ContactlessPayCallback(this,amount));
        }
        catch(Exception e) {
        	// 记录异常
            e.printStackTrace();
            // 结束交易
            controller.pbocTradeHolder.onError(0, "闪付失败");
        }
    }
	
}
