/*
 * Starts an electronic cash balance query by asking the card reader to search for a contactless
 * card for up to 60 seconds while showing a prompt. The result goes to a BalanceQueryCallback,
 * which reads the balance. If the reader module cannot be obtained or the search request throws,
 * 余额查询失败 is reported.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.pos.sdk.driver.device.transport.CardReaderController;

import java.util.concurrent.TimeUnit;

class BalanceQueryTask implements Runnable {
	final ReaderDevice controller;

    BalanceQueryTask(ReaderDevice controller) {
        this.controller = controller;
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
            String message ="电子现金余额查询\n";
            // 设置提示消息
            message += "请挥卡";
            transport.send(cardTypes, 60, TimeUnit.SECONDS, message,
                new BalanceQueryCallback(this));
        }
        catch(Exception e) {
        	// 记录异常
            e.printStackTrace();
            // 结束交易
            controller.pbocTradeHolder.onError(0, "余额查询失败");
        }
    }
	
}
