/*
 * Only getters are declared, so an implementation fixes every value. The PID appears twice:
 * decoded by getPid and raw through getPidBytes. The boot loader version is raw bytes, while the
 * firmware, app and hardware versions are text.
 */
package com.ralritro.api;

import com.pos.api.DeviceModel;

/**
 * What the terminal reports about itself (identity, versions, keys and the
 * capability flags).
 */
public interface DeviceStateInfo {
	/**
	 * 终端型号
	 */
	String getModel();

	/**
	 * 设备SN
	 */
	String getSn();

	/**
	 * 是否工厂模式
	 */
	boolean isFactoryModel();

	/**
	 * 终端唯一ID
	 */
	String getUdid();

	/**
	 * 固件版本
	 */
	String getFirmwareVersion();

	/**
	 * 应用版本
	 */
	String getAppVersion();

	String getCsn();

	String getKsn();

	/**
	 * PID decoded to a model.
	 */
	DeviceModel getPid();

	String getVid();

	String getCustomSn();

	boolean isSupportAudio();

	boolean isSupportBlueTooth();

	boolean isSupportUsb();

	boolean isSupportMagCard();

	boolean isSupportIcCard();

	boolean isSupportQuickPass();

	boolean isSupportPrint();

	boolean isSupportLcd();

	/**
	 * PID as sent (2 bytes).
	 */
	byte[] getPidBytes();

	/**
	 * BOOT版本
	 */
	byte[] getBootLoaderVersion();

	/**
	 * 硬件版本
	 */
	String getHardwareVersion();
}
