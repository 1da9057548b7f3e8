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
    PollResult pollResponse(int maxLen, long timeout, TimeUnit unit);

    /**
     * 请求轮询
     */
    void requestPoll(int maxLen, long timeout, TimeUnit unit, HandlerBinder binder);

    /**
     * 取消操作
     */
    void cancelOperation();

    /**
     * 装载工作密钥（以主密钥加密）
     * @param keyType 密钥
     * @param keyData 数据
     * @return 密钥校验值
     */
    byte[] loadWorkKey(WorkKeyType keyType, int mainKeyIndex, int workKeyIndex, byte[] keyData);

    /**
     * 开始密码输入，结果通过回调返回
     */
    void startPinEntry(PinPadKey pinPadKey, KeyScheme keyScheme, AccountMode accountMode, String accountNumber, byte[] workKey, boolean withPin, String prompt, long timeout, TimeUnit unit, HandlerBinder binder);

    /**
     * 密码输入并返回结果
     */
    PinInputResult readPin(PinPadKey pinPadKey, KeyScheme keyScheme, AccountMode accountMode, String accountNumber, int workKeyId, byte[] keyData, boolean withPin, String prompt, long timeout, TimeUnit unit);

    /**
     * 计算MAC
     */
    byte[] calculateMac(MacMode algorithm, PinPadKey pinPadKey, byte[] data);

    /**
     * 装载主密钥
     */
    byte[] loadMainKey(MainKeyType keyType, int keyIndex, byte[] keyData);

    /**
     * 装载主密钥，带块长度
     */
    byte[] loadMainKey(MainKeyType keyType, int keyIndex, byte[] keyData, int blockLength);

    /**
     * 加密PIN块
     */
    byte[] encryptPinBlock(PinPadKey pinPadKey, PinBlockMode mode, byte[] pin, byte[] account);

    /**
     * 解密PIN块
     */
    byte[] decryptPinBlock(PinPadKey pinPadKey, PinBlockMode mode, byte[] pin, byte[] account);
}
