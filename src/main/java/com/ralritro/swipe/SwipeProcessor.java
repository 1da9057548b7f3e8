package com.ralritro.swipe;

import com.ralritro.api.ModuleHandler;
import com.ralritro.pin.PinRequest;

/**
 * SwipeProcessor接口继承自ModuleHandler接口，用于处理刷卡相关事件
 */
public interface SwipeProcessor extends ModuleHandler {
    /**
     * 处理刷卡事件
     * @return 处理结果
     */
    SwipeOutcome processSwipe(ReadModel[] readModels, byte[] msTrackCompleteCb);

    /**
     * 获取刷卡结果
     * @return 刷卡结果
     */
    SwipeDetailResult getDetailedResult(ReadModel[] readModels);

    /**
     * 获取刷卡结果
     */
    SwipeResult getSwipeResult(ReadModel[] readModels);

    /**
     * Returns SwipeData. The two methods below return SwipeDetailResult.
     */
    SwipeData startSwipe(ReadModel[] readModels, SwipeMode mode, int timeoutSeconds, byte[] rentryA, byte[] rentryB, String retries, byte[] ksn);

    SwipeDetailResult startDetailedSwipe(ReadModel[] readModels, SwipeMode mode, PinRequest rentryA, String rentryB, byte[] retries, String ksn);

    /**
     * Unlike startDetailedSwipe, this takes no SwipeMode and no ksn.
     */
    SwipeDetailResult startPinSwipe(ReadModel[] readModels, PinRequest rentryA, String retries);
}
