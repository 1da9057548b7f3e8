package com.b.d.flow;

import android.os.Handler;

import com.ralritro.api.AppConstants;
import com.pos.sdk.ProcessTimeoutException;
import com.pos.sdk.event.HandlerBinder;
import com.ralritro.pin.PinPadKey;
import com.pos.api.module.common.cardreader.CardReadResult;
import com.ralritro.swipe.SwipeProcessor;
import com.ralritro.swipe.ReadModel;

/**
 * Bridges a swipe request to the owner's device. It reads the tracks, keeps the account data for
 * later PIN entry, and reports the result or an error through emvCmdHolder.
 */
class SwipeCallback implements HandlerBinder<CardReadResult> {
    final SwipeTask owner;
    private final boolean byUnionPayModel;

    SwipeCallback(SwipeTask task, boolean byUnionPayModel) {
        this.owner = task;
        this.byUnionPayModel = byUnionPayModel;
    }

    /**
     * Only the first operation is examined. Any operation other than COMMON_SWIPER returns with no
     * callback, while a null or empty list is reported as a user cancel (101).
     */
    @Override
    public void bind(CardReadResult swipeRequest, Handler handler) {
        try {
            // A failed read hands on its error, so that a timeout is not taken for a cancel.
            if (swipeRequest.getError() instanceof RuntimeException) throw (RuntimeException) swipeRequest.getError();
            AppConstants[] operations = swipeRequest.getAvailableModules();
            if (operations != null && operations.length > 0) {
                switch (operations[0]) {
                    case COMMON_SWIPER:
                        // With usePlainAccount cleared, PinInputTask uses the account hash held in
                        // accountHash instead of the plain account.
                        this.owner.device.usePlainAccount = false;
                        SwipeProcessor swiper = (SwipeProcessor) this.owner.device.serviceManager.getModule(AppConstants.COMMON_SWIPER);
                        ReadModel[] tracks = {ReadModel.READ_FIRST_TRACK, ReadModel.READ_SECOND_TRACK, ReadModel.READ_THIRD_TRACK};
                        // The flag given at construction picks a PIN-aware swipe or a plain
                        // detailed read; both leave their result in swipeResult.
                        if (this.byUnionPayModel) {
                            this.owner.device.swipeResult = swiper.startPinSwipe(tracks, new PinPadKey(18), "BY_UNIONPAY_MODEL");
                        } else {
                            this.owner.device.swipeResult = swiper.getDetailedResult(tracks);
                        }
                        // accountNumber takes the account and accountHash the account hash.
                        // PinInputTask reads both, so they must be set before PIN entry starts.
                        this.owner.device.accountNumber = this.owner.device.swipeResult.getAccount().getAccountNumber();
                        this.owner.device.accountHash = this.owner.device.swipeResult.getAccount().getAccountHash();
                        this.owner.device.emvCmdHolder.onDisplay(this.owner.device.bytesToString(this.owner.device.swipeResult.getTrack1()), this.owner.device.bytesToString(this.owner.device.swipeResult.getTrack2()), this.owner.device.bytesToString(this.owner.device.swipeResult.getTrack3()));
                        return;
                    default:
                        return;
                }
            }
            this.owner.device.emvCmdHolder.onError(101, "用户取消刷卡");
        } catch (Exception e) {
            e.printStackTrace();
            // A ProcessTimeoutException reports code 100; every other exception reports code 0.
            if (e instanceof ProcessTimeoutException) {
                this.owner.device.emvCmdHolder.onError(100, "刷卡超时");
            } else {
                this.owner.device.emvCmdHolder.onError(0, "刷卡失败");
            }
        }
    }

    @Override
    public Handler getHandler() {
        return null;
    }
}
