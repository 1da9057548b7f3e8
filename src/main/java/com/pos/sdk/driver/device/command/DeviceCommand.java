package com.pos.sdk.driver.device.command;

import com.ralritro.api.ModuleHandler;

/**
 * Every command is also a ModuleHandler through this interface.
 */
public abstract interface DeviceCommand extends ModuleHandler {
    // 配置相关参数
    public abstract void configure(int volume, int frequency, int duration, int interval);
}
