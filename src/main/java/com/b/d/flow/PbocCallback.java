/*
 * Receives the PBOC kernel's callbacks for a contact IC card transaction and turns them into
 * reports on controller.pbocTradeHolder. onOnlineRequest builds a TradeRequest from the card
 * number, the track 2 data (encrypted or plain) and the remaining TLV data. For 消费撤销 it reports
 * that card data at once; otherwise it opens the PIN pad, whose result PinInputCallback reports.
 * onResult reads controller.tradeRequest, which onOnlineRequest creates, and then reports the
 * final result.
 */
package com.b.d.flow;

import android.util.Log;

import com.pos.sdk.driver.device.emv.EmvTransInfo;
import com.pos.sdk.driver.device.emv.TransactionListener;
import com.pos.sdk.driver.device.emv.TransactionProcessor;
import com.ralritro.api.response.CommandResponse;
import com.pos.sdk.util.ByteConverter;
import com.ralritro.pin.AccountMode;

/**
 * pboc回调监听。<br/>
 * 
 */
class PbocCallback implements TransactionListener {
    final ReaderDevice controller;

    /**
     * 构造方法。
     * @param controller 设备控制器
     */
    PbocCallback(ReaderDevice controller) {
        this.controller = controller;
    }

    @Override
    public void onOnlineRequest(TransactionProcessor processor,
            EmvTransInfo context) {
        // This is set before the try block, so started is true even when building the request
        // fails.
        controller.started = true;
        try {
            System.out.println("Pboc online");
            controller.tradeRequest =
                new TradeRequest(controller);
            // 保存卡号
            controller.tradeRequest.cardNo = context.getCardNo();
            controller.accountNumber = context.getCardNo();
            // 保存二磁道数据
            CommandResponse cmd = ByteConverter.newCommandResponse();
            // The value read under tag 57141 is unpacked as TLV, and the value of its tag 87
            // becomes track2.
            cmd.unpack(context.read(57141));
            // 判断是否加密
            if(controller.unionPayModel) {
                controller.tradeRequest.track2 = ByteConverter.toHexString(controller.encryptTrailer(
                        cmd.getValue(87)));
            }
            // 使用明文保存
            else {
                controller.tradeRequest.track2
                    = ByteConverter.toHexString(cmd.getValue(87));
            }
            // 获取ic卡数据
            CommandResponse icData = ByteConverter.newCommandResponse();
            icData.unpack(context.getTlvData());
            // These tags are stripped so that data carries the rest of the TLV without them. Tag
            // 87 travels only in track2.
            icData.removeTag(57208);
            icData.removeTag(57141);
            icData.removeTag(57209);
            icData.removeTag(87);
            // 保存数据
            controller.tradeRequest.data = controller.bytesToHex(
                    icData.toBytes());
            Log.d("NewlandDevice", "pboc数据："+controller.tradeRequest.data);
            // For 消费撤销 the card data goes out at once with an empty PIN argument and no PIN pad. A
            // null transType throws here and is reported as IC卡交易发生异常.
            if (controller.transType.equals("消费撤销")) {
                // 返回卡片数据
                controller.pbocTradeHolder.onStartTradeSuccess(controller.tradeRequest.cardNo,
                        "", controller.stateDone, 1,controller.tradeRequest.data,controller.tradeRequest.track2);
                return;
            }
            // 开启密码键盘
            controller.requestPinInput(controller
                .tradeMode, AccountMode.USE_ACCOUNT,
                    context.getCardNo());
        }
        catch(Exception e) {
            // 记录异常
            e.printStackTrace();
            // 请求交易
            controller.pbocTradeHolder.onError(0,
                    "IC卡交易发生异常");
        }
    }

    @Override
    public void onError(TransactionProcessor processor,
            Exception exception) {
        // Any kernel error is reported as IC卡交易失败 with code 0. A fallback and a failed onResult
        // use the same text, so the message does not tell these cases apart.
        System.out.println("Pboc onerror");
        // 请求交易
    	controller.pbocTradeHolder.onError(0,
                "IC卡交易失败");
        
        // 记录异常
        exception.printStackTrace();
    }

    @Override
    public void onPinPrompt(TransactionProcessor processor,
            EmvTransInfo context) {
        // onPinPrompt only logs and reports nothing to pbocTradeHolder.
        System.out.println("Pboc pin input ");
    }

    @Override
    public void onFallback(EmvTransInfo context) {
        System.out.println("onFallback");//降级
        controller.pbocTradeHolder.onError(0,
                "IC卡交易失败");
    }

    @Override
    public void onResult(boolean state,
            EmvTransInfo context, boolean online) {
        try {
            System.out.println("Pboc finish");
            System.out.println("pboc结果："+context.getExecuteResult()+"state:"+state);
            // When state is true, the full TLV hex goes to onResult with status 1 and the
            // controller's tradeType. The tag data from buildTagResponse is stored only on the
            // TradeRequest. A null tradeRequest, as when onOnlineRequest never ran, throws and is
            // reported as IC卡交易失败.
            if(state) {
                // 获取ic卡金融交易信息
                String icTrackData = controller.bytesToHex(
                        context.getTlvData());
                controller.tradeRequest.info = controller.buildTagResponse(0x5f2c, context);
                controller.pbocTradeHolder.onResult(1,
                		controller.tradeType,icTrackData);
            }
            else {
                controller.pbocTradeHolder.onError(0,
                        "IC卡交易失败");
            }
        }
        catch(Exception e) {
            // 记录异常
            e.printStackTrace();
            // 返回错误
            controller.pbocTradeHolder.onError(0,
                    "IC卡交易失败");
        }
    }

    /**
     * Confirmation prompts and start events are ignored.
     */
    @Override
    public void onConfirmPrompt(TransactionProcessor processor,
            EmvTransInfo context) {
    }

	@Override
	public void onStart(TransactionProcessor processor, EmvTransInfo context) {
	}
}
