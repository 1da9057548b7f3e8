/*
 * Handles the card-read event of an electronic cash balance query started by BalanceQueryTask.
 * When a contactless card is found, it runs a QPBOC authorisation with amount zero and reports the
 * card's cash balance text through pbocTradeHolder.onStatus. Cancellation, no card found, or any
 * failure goes to pbocTradeHolder.onError with code 0. The service manager, hex helper and result
 * holder are all reached through the owning task's controller.
 */
package com.b.d.flow;

import android.os.Handler;
import android.util.Log;

import com.ralritro.api.AppConstants;
import com.pos.sdk.event.HandlerBinder;
import com.pos.sdk.event.EventData;
import com.pos.api.module.common.cardreader.CardReadResult;
import com.pos.sdk.driver.device.emv.EmvTransInfo;
import com.pos.sdk.driver.device.emv.TransactionRequester;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

class BalanceQueryCallback implements HandlerBinder {
    final BalanceQueryTask owner;

    BalanceQueryCallback(BalanceQueryTask owner) {
        this.owner = owner;
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void bind(EventData event, Handler handler) {
        handleResult((CardReadResult) event, handler);
    }

    public void handleResult(
            CardReadResult result, Handler handler) {
        try {
            AppConstants[] modules = result.getAvailableModules();
            // An empty module list is treated the same as null, so a search that finds no card and
            // a user cancel produce the same message.
            if (modules == null || modules.length <= 0) {
                // 用户取消
                owner.controller.pbocTradeHolder.onError(0,
                        "用户取消，或没有寻到卡");
                return;
            }
            // Only the first available module is examined. When it is anything other than
            // COMMON_NCCARD, the method returns without reporting anything to pbocTradeHolder.
            switch (modules[0]) {
                case COMMON_NCCARD:
                    // 获取ic卡交易对象
                    TransactionRequester processor =
                            (TransactionRequester)owner.controller.serviceManager.getModule(AppConstants.COMMON_QPBOC);
                    // 获取卡片数据
                    EmvTransInfo cardInfo = processor.authoriseWithIndex(
                            37, new BigDecimal(0), 60L, TimeUnit.SECONDS);
                    String ic55 = owner.controller.bytesToHex(cardInfo.getTlvData());
                    int executeResult = cardInfo.getExecuteResult();
                    Log.d("skh", "pboc执行结果："+executeResult);
                    // The funds text is read whatever executeResult holds. The execute result is
                    // only logged and does not decide the outcome of the query.
                    String qpbocCardFunds = cardInfo.getQpbocCardFunds(); //电子现金余额
                    try {
                        // The balance text is in cents and is parsed only to check it, so "1234"
                        // passes as 12.34. Null, non-numeric text, or a value needing more than two
                        // decimals ends in 余额查询失败, and onStatus is skipped.
                        BigDecimal amount = new BigDecimal(qpbocCardFunds).divide(new BigDecimal(100)).setScale(2);
                        Log.d("skh", "ic55已读取");
                        Log.d("skh", "电子现金余额已读取");
                    } catch (Exception e) {
                        e.printStackTrace();
                        owner.controller.pbocTradeHolder.onError(0,
                                "余额查询失败");
                        return;
                    }
                    // onStatus receives the raw balance text in cents, not the converted yuan
                    // value.
                    owner.controller.pbocTradeHolder.onStatus(qpbocCardFunds);
            }
        }
        catch(Exception e) {
            // 结束交易
            owner.controller.pbocTradeHolder.onError(0,
                    "余额查询失败");
            // Any exception from the module lookup, the authorisation or the hex conversion ends
            // here with 余额查询失败.
            e.printStackTrace();
        }
    }
}
