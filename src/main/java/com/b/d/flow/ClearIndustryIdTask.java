/*
 * Clears the industry ID kept for a slot by writing an empty string into field 2 of that slot
 * through the controller's writeStoreField, the same call ClearVoidInfoTask makes for field 1.
 * Success is signalled through emvCmdHolder.onPinDone.
 */
package com.b.d.flow;

/**
 * 清除行业ID任务。<br/>
 *
 */
class ClearIndustryIdTask implements Runnable {
    /** 存放行业ID的记录 */
    private final int slot;
    /** 设备控制器 */
    final ReaderDevice controller;
    
    /**
     * 构造方法。
     * @param controller 设备控制器
     * @param slot 存放行业ID的记录
     */
    ClearIndustryIdTask(ReaderDevice controller, int slot) {
        this.controller = controller;
        this.slot = slot;
    }

    /**
     * 重写父类方法，用于线程运行。
     */
    @Override
    public void run() {
        // onPinDone runs only if writeStoreField returns normally. Any exception thrown
        // in the block is reported through onError with code 0.
        try {
            // 清除指定的行业应用ID
            controller.writeStoreField(slot,
                    2, "");
            // 请求清除行业ID结果
            controller.emvCmdHolder.onPinDone();
        }
        catch(Exception e) {
            // 记录异常
            e.printStackTrace();
            // 请求清除行业ID结果
            controller.emvCmdHolder.onError(0,
                    "清除行业ID失败");
        }
    }
}
