package com.pos.sdk.driver.device.command;

import com.ralritro.api.ModuleHandler;

/**
 * The buzzer module, a ModuleHandler like every module.
 */
public abstract interface BuzzerController extends ModuleHandler {
    // 配置相关参数
    public abstract void configure(int volume, int frequency, int duration, int interval);
}
