package com.ralritro.key;

import com.ralritro.api.ModuleHandler;

/**
 * KeyManager接口继承自ModuleHandler接口，用于处理密钥管理
 */
public interface KeyManager extends ModuleHandler {
    /**
     * 设置密钥参数
     * @param keyId 密钥ID
     * @param state 状态
     * @param keyType 密钥类型
     * @param valid 验证
     * @param algorithm 算法
     * @param extraParam 额外参数
     */
    void setKeyParams(String keyId, int state, int keyType, int valid, int algorithm, int extraParam);

    /**
     * 获取密钥版本
     * @param keyId 密钥ID
     * @return 密钥版本
     */
    int getKeyVersion(String keyId);

    /**
     * 加载密钥
     * @param keyId 密钥ID
     * @return 写入结果
     */
    WriteResult loadKey(String keyId, byte[] enc);

    /**
     * 生成密钥
     * @param keyId 密钥ID
     * @param length 长度
     * @return 写入结果
     */
    WriteResult generateKey(String keyId, int length, byte[] watchdog, byte[] delayMs, byte[] algorithm);

    /**
     * 计算MAC
     * @param keyId 密钥ID
     * @return 计算结果
     */
    byte[] deriveMac(String keyId, int retryInterval, byte[] maxRetries, byte[] key);
}
