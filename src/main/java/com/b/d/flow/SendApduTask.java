package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.pos.sdk.module.device.card.IcCardSlot;
import com.pos.sdk.module.device.card.CardCommandHandler;
import com.pos.sdk.module.device.card.IcCardType;
import com.pos.sdk.util.ByteConverter;

import java.util.concurrent.TimeUnit;

/**
 * 发送Apdu指令线程，用于将线程运行在处理线程中。<br/>
 *
 */
class SendApduTask implements Runnable {
	/** apdu指令 */
	private final String cardCommand;
	/** 设备控制器 */
	final ReaderDevice controller;
	
	/**
	 * 构造方法。
	 * @param controller 设备控制器
	 * @param cardCommand apdu指令
	 */
	SendApduTask(ReaderDevice controller, String cardCommand) {
		this.controller = controller;
		this.cardCommand = cardCommand;
	}

	/**
     * 重写父类方法，异步交易处理。<br/>
     *
     */
    @Override
    public void run() {
        // cardCommand is a hex string that is turned into raw APDU bytes. The card has 60 seconds
        // to answer, and the reply goes back as hex through onPrompt. Any exception reports
        // 发送Apdu指令失败.
        try {
            // 获取ic卡交易对象
            CardCommandHandler processor = (CardCommandHandler)
                    controller.serviceManager.getModule(
                            AppConstants.COMMON_ICCARD);
            // 设置交易指令
            byte[] command = ByteConverter.hexToBytes(cardCommand);
            // 执行交易
            byte[] result = processor.exchangeApdu(IcCardSlot.IC1,
                    IcCardType.CPUCARD, command, 60L, TimeUnit.SECONDS);
            
            String data = controller.bytesToHex(result);
            // 请求操作结果
            controller.emvCmdHolder.onPrompt(data);
        }
        catch(Exception e) {
            // 记录异常
            e.printStackTrace();
            // 请求操作结果
            controller.emvCmdHolder.onError(0, "发送Apdu指令失败");
        }
    }
}
