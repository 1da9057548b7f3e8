package com.b.d.flow;

/**
 * 清除行业ID任务。<br/>
 *
 */
class ClearIndustryIdTask implements Runnable {
    /** 行业应用ID */
    private final int businessId;
    /** 设备控制器 */
    final ReaderDevice controller;
    
    /**
     * 构造方法。
     * @param controller 设备控制器
     * @param businessId 行业应用ID
     */
    ClearIndustryIdTask(ReaderDevice controller, int businessId) {
        this.controller = controller;
        this.businessId = businessId;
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
            controller.writeStoreField(businessId,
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
