/*
 * Handles the card-read event of a contactless payment started by ContactlessPayTask. When a
 * contactless card is found, it runs a QPBOC authorisation for the stored yuan amount and maps the
 * kernel's execute result to a status. A nonzero status goes out through
 * pbocTradeHolder.onProgress; otherwise the failure is reported through onError. All reports go to
 * the controller reached through the owning task.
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

/**
 * 非接触界面监听，用于处理闪付结果。
 */
class ContactlessPayCallback implements HandlerBinder {
    /**
     * The amount in yuan with scale 2, already converted from cents by ContactlessPayTask; for
     * example, 1234 arrives here as 12.34.
     */
    private final BigDecimal amount;
    final ContactlessPayTask owner;
    
    ContactlessPayCallback(ContactlessPayTask owner, BigDecimal amount) {
        this.owner = owner;
        this.amount = amount;
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void bind(EventData event, Handler handler) {
        // 回调处理
        handleResult((CardReadResult)event,handler);
    }

    /**
     * 处理非接事件。
     * @param result 非接事件
     * @param handler 事件线程
     */
    public void handleResult(
            CardReadResult result, Handler handler) {
        try {
            AppConstants[] modules = result.getAvailableModules();
            if (modules == null || modules.length <= 0) {
                // 用户取消
                owner.controller.pbocTradeHolder.onError(0,
                        "用户取消，或没有寻到卡");
                return;
            }
            // Only the first available module is examined. For a module other than COMMON_NCCARD,
            // the method returns without reporting anything.
            switch (modules[0]) {
                case COMMON_NCCARD:
                    // 获取ic卡交易对象
                    TransactionRequester processor =
                            (TransactionRequester)owner.controller.serviceManager.getModule(AppConstants.COMMON_QPBOC);
                    // 获取卡片数据
                    EmvTransInfo cardInfo = processor.authoriseWithIndex(
                            11, amount, 60L, TimeUnit.SECONDS);
                    // The full TLV data is hex-encoded before the execute result is checked, so a
                    // failure here lands in the outer catch with 闪付失败 rather than 闪付交易失败.
                    String ic55 = owner.controller.bytesToHex(cardInfo.getTlvData());
                    int executeResult = cardInfo.getExecuteResult();
                    Log.d("skh", "pboc执行结果："+executeResult);
                    String qpbocCardFunds = cardInfo.getQpbocCardFunds(); //电子现金余额
                    try {
                        Log.d("skh", "ic55已读取");
                        Log.d("skh", "电子现金余额已读取");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 交易状态
                    int status = 0;
                    // Execute results 0 and 1 map to status 1, and 0x0f and 0xF8 (15 and 248) map
                    // to status 3. Every other value maps to 0. For example, a result of 2 gives
                    // status 0 and ends in 闪付交易失败.
                    switch (executeResult) {
                        case 0:
                        case 1:
                            // 交易成功
                            status = 1;
                            break;
                        case 0x0f:
                        case 0xF8:
                            // 脱机交易
                            status = 3;
                            break;
                        default:
                            // 交易失败
                            status = 0;
                    }
                    // Any nonzero status, 1 or 3, goes to onProgress together with the TLV hex.
                    if (status != 0) {
                        // 请求交易
                        owner.controller.pbocTradeHolder.onProgress(status, 0,
                                ic55);
                    } else {
                        // 结束交易
                        owner.controller.pbocTradeHolder.onError(0,
                                "闪付交易失败");
                    }
            }
        } catch (Exception e) {
            // 结束交易
            owner.controller.pbocTradeHolder.onError(0,
                    "闪付失败");
            e.printStackTrace();
        }
    }

}
