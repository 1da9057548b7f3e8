/*
 * Handles the card reader's reply to a read that CardReadTask started, and reports the outcome
 * through the owner's emvCmdHolder. Only the first opened module decides the branch. A swipe
 * stores account data on the shared owner and calls onDisplay. A chip or contactless card sets
 * usePlainAccount and calls onFinish.
 */
package com.b.d.flow;

import android.os.Handler;

import com.ralritro.api.AppConstants;
import com.pos.sdk.ProcessTimeoutException;
import com.pos.sdk.event.HandlerBinder;
import com.pos.api.module.common.cardreader.CardReadResult;
import com.ralritro.pin.PinPadKey;
import com.ralritro.swipe.SwipeProcessor;
import com.ralritro.swipe.ReadModel;

class CardReadCallback implements HandlerBinder<CardReadResult> {
	/**
	 * Chooses the swipe call: true uses startPinSwipe, false uses getDetailedResult.
	 */
	private final boolean unionPayModel;
	final CardReadTask task;

	CardReadCallback(CardReadTask task, boolean unionPayModel) {
		super();
		this.task = task;
		this.unionPayModel = unionPayModel;
	}

	@Override
	public void bind(CardReadResult event, Handler handler) {
		try {
			// A failed read hands on its error, so that a timeout is not taken for a cancel.
			if (event.getError() instanceof RuntimeException) throw (RuntimeException) event.getError();
			// A module that the switch doesn't name falls through to the return, so no callback
			// fires for it.
			AppConstants[] openedModules = event.getAvailableModules();
			if ((openedModules != null) && (openedModules.length > 0)) {
				switch (openedModules[0]) {
				case COMMON_SWIPER: {
					this.task.owner.usePlainAccount = false;
					SwipeProcessor swiper = (SwipeProcessor) this.task.owner.serviceManager
							.getModule(AppConstants.COMMON_SWIPER);
					ReadModel[] tracks = new ReadModel[] { ReadModel.READ_FIRST_TRACK, ReadModel.READ_SECOND_TRACK, ReadModel.READ_THIRD_TRACK };
					if (this.unionPayModel) {
						this.task.owner.swipeResult = swiper.startPinSwipe(tracks, new PinPadKey(18), "BY_UNIONPAY_MODEL");
					} else {
						this.task.owner.swipeResult = swiper.getDetailedResult(tracks);
					}

					// These owner fields, together with usePlainAccount, are shared state that
					// later steps read. The track bytes go through the owner's bytesToString
					// before onDisplay gets them.
					this.task.owner.accountNumber = this.task.owner.swipeResult.getAccount().getAccountNumber();
					this.task.owner.accountHash = this.task.owner.swipeResult.getAccount().getAccountHash();
					this.task.owner.emvCmdHolder
							.onDisplay(this.task.owner.bytesToString(this.task.owner.swipeResult.getTrack1()),
									this.task.owner.bytesToString(this.task.owner.swipeResult.getTrack2()),
									this.task.owner.bytesToString(this.task.owner.swipeResult.getTrack3()));
					break;
				}
				case COMMON_NCCARD:
				case COMMON_ICCARD: {
					this.task.owner.usePlainAccount = true;
					this.task.owner.emvCmdHolder.onFinish();
					break;
				}
				}
				return;
			}

			// A null or empty module array lands here and reports code 101.
			this.task.owner.emvCmdHolder.onError(101, "用户取消刷卡");
		} catch (Exception e) {
			e.printStackTrace();
			// A timeout reports code 100 and any other exception reports code 0, the same mapping
			// CardReadTask uses.
			if ((e instanceof ProcessTimeoutException)) {
				this.task.owner.emvCmdHolder.onError(100, "刷卡超时");
			} else {
				this.task.owner.emvCmdHolder.onError(0, "刷卡失败");
			}
		}

	}

	@Override
	public Handler getHandler() {
		return null;
	}
}
