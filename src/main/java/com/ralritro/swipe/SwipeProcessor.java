/*
 * Declares the swipe operations of a module handler: processing raw data against read models,
 * fetching a plain or a detailed result, and starting a swipe in three forms that return SwipeData
 * or SwipeDetailResult.
 */
package com.ralritro.swipe;

import com.ralritro.api.ModuleHandler;
import com.ralritro.pin.PinPadKey;

/**
 * SwipeProcessor接口继承自ModuleHandler接口，用于处理刷卡相关事件
 */
public interface SwipeProcessor extends ModuleHandler {
    /**
     * 处理刷卡事件
     * @return 处理结果
     */
    SwipeOutcome processSwipe(ReadModel[] readModels, byte[] data);

    /**
     * 获取刷卡结果
     * @return 刷卡结果
     */
    SwipeDetailResult getDetailedResult(ReadModel[] readModels);

    /**
     * 获取刷卡结果
     */
    SwipeResult getSwipeResult(ReadModel[] readModels);

    SwipeData startSwipe(ReadModel[] readModels, SwipeMode mode, int keyIndex, byte[] track1MaskPattern, byte[] track2MaskPattern, String pinSaKey, byte[] pinSaFixedData);

    SwipeDetailResult startDetailedSwipe(ReadModel[] readModels, SwipeMode mode, PinPadKey pinPadKey, String key, byte[] data, String pinOption);

    /**
     * Unlike startDetailedSwipe, this PIN form takes no swipe mode, extra data or PIN option.
     */
    SwipeDetailResult startPinSwipe(ReadModel[] readModels, PinPadKey pinPadKey, String key);
}
