package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.pos.sdk.module.device.card.IcCardSlot;
import com.pos.sdk.module.device.card.CardCommandHandler;

/**
 * IC卡上电任务。<br/>
 *
 */
class IcCardPowerOnTask implements Runnable {
    /** 设备控制器 */
    final ReaderDevice controller;
    
    /**
     * 构造方法。
     * @param controller 设备控制器
     */
    IcCardPowerOnTask(ReaderDevice controller) {
        this.controller = controller;
    }

    /**
     * 重写父类方法，用于线程运行。
     */
    @Override
    public void run() {
        // The reset response from powerOn is passed on as hex through onStatusText. Any exception,
        // including a failed module lookup, reports IC卡上电失败 with code 0.
        try {
            // 获取ic卡交易对象
            CardCommandHandler processor =
                (CardCommandHandler)controller.serviceManager.getModule(
                        AppConstants.COMMON_ICCARD);
            // 发送apdu指令，上电操作
            byte[] resetResponse = processor.powerOn(IcCardSlot.IC1, 0);
            // 获取响应结果
            String result = controller.bytesToHex(resetResponse);
            
            // 请求操作结果
            controller.emvCmdHolder.onStatusText(result);
        }
        catch(Exception e) {
            // 请求操作结果
            controller.emvCmdHolder.onError(0, "IC卡上电失败");
            // 记录异常
            e.printStackTrace();
        }
    }
}
