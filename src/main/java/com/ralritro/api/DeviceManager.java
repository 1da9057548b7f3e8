package com.ralritro.api;

import com.ralritro.api.response.CommandResponse;
import com.ralritro.device.BatteryState;

/**
 * Pinpad设备管理器接口。
 */
public interface DeviceManager {
	/**
	 * 获取可用的设备类型
	 */
	AppConstants[] getTypes();

	/**
	 * 根据类型获取设备句柄
	 */
	ModuleHandler getModule(AppConstants type);

	/**
	 * 获取当前设备支持模块的ID，所有模块的handler命名ID
	 */
	String[] getDeviceIds();

	/**
	 * 根据名称获取设备句柄
	 */
	ModuleHandler getDeviceByName(String type);

	/**
	 * 设备重置
	 *
	 */
	void reset();

	/**
	 * 是否初始化完成
	 */
	boolean isConnected();

	/**
	 * 打开设备
	 */
	void open();

	/**
	 * Writes the terminal parameters given by tag, of the same type getParams returns; the interface
	 * offers no way to remove one.
	 */
	void setParams(CommandResponse params);
	/**
	 * 获取设备配置信息
	 */
	CommandResponse getParams(int... tags);

	/**
	 * 获取电池电量
	 */
	String getBatteryLevel();

	/**
	 * 获取电池状态（电量、充电和USB供电）
	 */
	BatteryState getBatteryEntity();

	/**
	 * 断开设备连接
	 */
	void disconnect();

}
