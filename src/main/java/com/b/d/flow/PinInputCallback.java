/*
 * Handles the PIN pad result requested by PbocCallback.onOnlineRequest. The result is reported
 * through pbocTradeHolder together with the card number, data and track2 stored on
 * controller.tradeRequest. Failure, success and user cancel are checked one after another with
 * separate if statements. A result flagged in more than one way therefore produces more than one
 * report.
 */
package com.b.d.flow;

import android.os.Handler;
import android.util.Log;

import com.pos.sdk.event.HandlerBinder;
import com.pos.sdk.event.EventData;
import com.ralritro.pin.PinInputResult;

class PinInputCallback implements HandlerBinder {
	final ReaderDevice controller;

    PinInputCallback(ReaderDevice controller) {
        this.controller = controller;
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void bind(EventData event, Handler handler) {
        handlePinResult((PinInputResult)event, handler);
    }

    /**
     * 回调处理。<br/>
     *
     * @param response 回调对象
     * @param handler 处理线程
     *
     */
    public void handlePinResult(
            PinInputResult response, Handler handler) {
        try {
            if(response.isFailed()) {
                // 记录错误消息
                Throwable error = response.getError();
                System.out.println(error.getLocalizedMessage());
                // 返回错误
                controller.pbocTradeHolder.onError(0,
                        "密码输入发生错误");
            }
            // 判断pinblock是否生成
            if(response.isSuccess()) {
                // 获取输入密码
                String pinBlock =
                    controller.bytesToHex(response.getPinBlock()).substring(0,16);
                Log.d("NewlandDevice", "pin=****************");
                // Only the first 16 hex characters, or 8 bytes, of the PIN block are kept. A block
                // of all zeros is replaced by sixteen F characters before it is reported.
                if (pinBlock.equals("0000000000000000")) {
                    pinBlock = "FFFFFFFFFFFFFFFF";
                }
                // 返回已输入密码
                controller.pbocTradeHolder.onStartTradeSuccess(controller.tradeRequest.cardNo,
                		pinBlock, controller.stateDone, 1,controller.tradeRequest.data,controller.tradeRequest.track2);
            }
            if(response.isUserCanceled()) {
                // 返回错误
                controller.pbocTradeHolder.onError(0,
                        "用户取消密码输入");
            }
        }
        catch(Exception e) {
            // 记录异常
            e.printStackTrace();
            // 返回错误
            controller.pbocTradeHolder.onError(0,
                    "密码输入发生错误");
        }
    }
}
