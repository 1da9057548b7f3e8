package com.ralritro.api;

import android.content.Context;

import com.pos.sdk.config.ConfigSource;
import com.ralritro.api.config.DeviceFeature;
import com.pos.sdk.event.HandlerBinder;

/**
 * 设备工厂接口
 */
public interface DeviceFactory {

	/**
	 * 获取设备数量
	 *
	 */
	int getDeviceCount();

	/**
	 * 获取设备工厂构建器支持的版本
	 */
	int getApiLevel();

	/**
	 * 获取设备工厂构建器支持特性
	 */
	DeviceFeature[] getSupportedFeatures();

	/**
	 * 设备工厂构建器对指定特性的支持
	 */
	boolean supports(DeviceFeature feature);

	/**
	 * 创建设备管理器
	 */

	DeviceManager createDevice(Context context, ConfigSource configSource, HandlerBinder messageHandle);

	/**
	 *
	 * 通过设置和目标设备的不同设置来创建设备
	 */
	DeviceManager createDeviceWithConfig(Context context, ConfigSource configSource,
			HandlerBinder messageHandle, HandlerBinder handlerConfig);


}
