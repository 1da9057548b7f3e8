/*
 * Factory contract: builds a Connection from a Context and ConfigSource, and lists the devices its
 * configuration describes.
 */
package com.velraria.command;

import android.content.Context;

import com.pos.sdk.config.ConfigSource;
import com.velraria.core.config.DeviceInfo;

public interface ConnectionFactory {

    /**
     * 根据配置配置信息创建连接
     */
    Connection createConnection(Context context, ConfigSource source);

    /**
     * 根据连接配置获取设备信息
     */
    DeviceInfo[] getDevices();

}
