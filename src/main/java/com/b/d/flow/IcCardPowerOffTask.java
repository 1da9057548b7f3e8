package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.pos.sdk.module.device.card.IcCardSlot;
import com.pos.sdk.module.device.card.CardCommandHandler;
import com.pos.sdk.module.device.card.IcCardType;

/**
 * IC卡下电任务。<br/>
 *
 */
class IcCardPowerOffTask implements Runnable {
    /** 设备控制器 */
    final ReaderDevice controller;
    
    /**
     * 构造方法。
     * @param controller 设备控制器
     */
    IcCardPowerOffTask(ReaderDevice controller) {
        this.controller = controller;
    }

    /**
     * 重写父类方法，用于线程运行。
     */
    @Override
    public void run() {
        // onCancel fires only after powerOff returns normally. An exception reports IC卡下电失败
        // with code 0 instead.
        try {
            // 获取ic卡交易对象
            CardCommandHandler processor =
                (CardCommandHandler)controller.serviceManager.getModule(
                        AppConstants.COMMON_ICCARD);
            // 发送apdu指令，下电操作
            processor.powerOff(IcCardSlot.IC1,
                    IcCardType.CPUCARD);
            
            // 请求下电结果
            controller.emvCmdHolder.onCancel();
        }
        catch(Exception e) {
            // 记录异常
            e.printStackTrace();
            // 请求下电结果
            controller.emvCmdHolder.onError(0, "IC卡下电失败");
        }
    }
}
