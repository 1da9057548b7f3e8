package com.ralritro.pin;

import com.ralritro.api.ModuleHandler;
import com.pos.sdk.event.HandlerBinder;

import java.util.concurrent.TimeUnit;

/**
 * 安全通道接口
 */
public interface SecureChannel extends ModuleHandler {
    /**
     * 轮询响应
     */
    PollResult pollResponse(int sw1, long timeoutMs, TimeUnit retries);

    /**
     * 请求轮询
     */
    void requestPoll(int n, long pinRequest, TimeUnit payAmount, HandlerBinder timeoutMs);

    /**
     * 取消操作
     */
    void cancelOperation();

    /**
     * 加密块
     * @param key 密钥
     * @param data 数据
     * @return 加密后的数据
     */
    byte[] encryptBlock(EncryptKey key, int n, int retries, byte[] data);

    /**
     * 开始交易，结果通过回调返回
     */
    void startTransaction(PinRequest pinRequest, HostInfo hostInfo, AccountMode accountMode, String payAmount, byte[] timeoutMs, boolean hd, String retries, long n, TimeUnit unit, HandlerBinder binder);

    /**
     * 开始交易并返回结果
     */
    PinInputResult beginTransaction(PinRequest pinRequest, HostInfo hostInfo, AccountMode accountMode, String payAmount, int cardNo, byte[] timeoutMs, boolean hd, String retries, long n, TimeUnit unit);

    /**
     * 派生密钥
     */
    byte[] deriveKey(DeriveKey deriveKey, PinRequest n, byte[] retries);

    /**
     * 签名数据
     */
    byte[] signData(SignKey signKey, int n, byte[] retries);

    /**
     * 签名数据块
     */
    byte[] signBlock(SignKey signKey, int n, byte[] retries, int length);

    /**
     * 加密PIN块
     */
    byte[] encryptPinBlock(PinRequest pinRequest, PinKey pinKey, byte[] numBlock, byte[] data);

    /**
     * 解密PIN块
     */
    byte[] decryptPinBlock(PinRequest pinRequest, PinKey pinKey, byte[] numBlock, byte[] data);
}
