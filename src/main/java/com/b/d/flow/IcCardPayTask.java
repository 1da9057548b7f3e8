/*
 * Starts a contact IC card PBOC transaction. It records the trade mode flag on the controller and
 * creates an EMV operation bound to the controller's transaction listener. It then begins
 * authorisation with the amount converted from cents to yuan. The kernel's later callbacks arrive
 * at that listener, and any exception during setup reports IC卡交易错误.
 */
package com.b.d.flow;

import android.util.Log;

import com.ralritro.api.AppConstants;
import com.pos.sdk.driver.device.emv.EmvKernel;

import java.math.BigDecimal;

class IcCardPayTask implements Runnable {
    private final int amount;
    private final boolean enabled;
    final ReaderDevice controller;

    /**
     * 构造方法。
     * @param controller 设备控制器
     * @param enabled 交易模式标记
     * @param amount 交易金额
     */
    IcCardPayTask(ReaderDevice controller, boolean enabled, int amount) {
        this.controller = controller;
        this.enabled = enabled;
        this.amount = amount;
    }

    /**
     * 重写父类方法，用于线程运行。
     */
    @Override
    public void run() {
        try {
            // 根据交易类型
            switch(controller.tradeType) {
            // 使用pboc
            default: {
                // 记录交易模式
                controller.tradeFlag = enabled;
                // 获取pboc内核接口
                EmvKernel emvKernel = (EmvKernel)controller
                    .serviceManager.getModule(
                            AppConstants.COMMON_EMV);
                // 创建服务
                controller.onlineProcessor = emvKernel.createOperation(
                        controller.transactionListener);
                //授权处理
                BigDecimal amount = new BigDecimal(this.amount).divide(
                        new BigDecimal(100)).setScale(2);
                // Logs the cents value beside the yuan value, for example 1234 and 12.34. Dividing
                // an int by 100 leaves at most two decimals, so setScale(2) never needs rounding;
                // 1200 becomes 12 and then 12.00.
                Log.d("skh", "金额："+this.amount+"转元后："+amount);
                // PbocCallback.onOnlineRequest sets started back to true after this call resets it to
                // false.
                controller.onlineProcessor.authorizeWithKey(
                        0,
                        1, amount, true, null);
                // 保存事件传入标记
                controller.started = false;
                break;
            }
            }
        }
        catch(Exception e) {
            // 记录异常
            e.printStackTrace();
            // 结束交易
            controller.pbocTradeHolder.onError(0,
                    "IC卡交易错误");
        }
	}
}
