package com.ralritro.info;

import com.ralritro.api.DeviceStateInfo;
import com.ralritro.api.ModuleHandler;

/**
 * SecurityController接口用于定义安全模块的方法
 */
public interface SecurityController extends ModuleHandler {
    /**
     * 获取设备信息
     * @return 设备信息对象
     */
    DeviceInfo getDeviceInfo();

    /**
     * 获取设备状态信息
     * @return 设备状态信息对象
     */
    DeviceStateInfo getStateInfo();

    /**
     * 获取挑战码
     * @return 挑战码字节数组
     */
    byte[] getChallenge();

    /**
     * 验证挑战结果
     * @param result 挑战结果字节数组
     * @return 验证结果对象
     */
    ByteArrayPair authenticate(byte[] result);
}
