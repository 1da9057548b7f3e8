/*
 * Card swipe module that maps each SwipeProcessor call to one swiper command, runs it through
 * AbstractModule's execute or executeTimed, and builds a result object from the response. On a
 * SUCCESS status the response fields are copied across; any other status yields a result holding
 * only the status. processSwipe, startSwipe and getSwipeResult throw NullPointerException when the
 * response is null, while getDetailedResult and startDetailedSwipe return a SWIP_FAILED result
 * instead. startPinSwipe delegates to startDetailedSwipe.
 */
package com.ralritro.impl.module.swiper;

import com.ralritro.impl.command.swiper.GetSwipeResultRequest;
import com.ralritro.impl.command.swiper.StartDetailedSwipeRequest;
import com.ralritro.impl.command.swiper.StartDetailedSwipeResponse;
import com.ralritro.impl.command.swiper.StartSwipeRequest;
import com.ralritro.impl.command.swiper.StartSwipeResponse;
import com.ralritro.impl.command.swiper.SwipeRequest;
import com.ralritro.impl.command.swiper.SwipeResponse;
import com.ralritro.impl.command.swiper.SwipeResultResponse;
import com.ralritro.api.AppConstants;
import com.pos.core.AbstractDevice;
import com.ralritro.core.AbstractModule;
import com.ralritro.swipe.SwipeDetailStatus;
import com.ralritro.pin.PinPadKey;
import com.ralritro.swipe.SwipeMode;
import com.ralritro.swipe.SwipeOutcome;
import com.ralritro.swipe.SwipeData;
import com.ralritro.swipe.SwipeDetailResult;
import com.ralritro.swipe.SwipeProcessor;
import com.ralritro.swipe.SwipeResult;
import com.ralritro.swipe.SwipeStatus;
import com.ralritro.swipe.ReadModel;

import java.util.concurrent.TimeUnit;

public class SwiperDevice extends AbstractModule implements SwipeProcessor {

	/**
	 * Applied in seconds to every timed swipe command; startSwipe alone uses execute without it.
	 */
	private final static int TIMEOUT_SECONDS=15;
	public  SwiperDevice(AbstractDevice dev){
		super(dev);
	}


	@Override
	public boolean isAvailable() {
		// Reports available unconditionally, without querying the device.
		return true;
	}

	@Override
	public AppConstants getModuleType() {
		return AppConstants.COMMON_SWIPER;
	}


	@Override
	public String getDescription() {
		// No description is given; callers get null.
		return null;
	}

	@Override
	public SwipeOutcome processSwipe(ReadModel[] tracks, byte[] data) {
		SwipeRequest com=new SwipeRequest(tracks, data);
		// Track list and data go to the device in one SwipeRequest bounded by 15 seconds.
		SwipeResponse res=(SwipeResponse) executeTimed(com,TIMEOUT_SECONDS,TimeUnit.SECONDS);
		if(res!=null)
		{
			// Success copies eleven fields, including the third track, PIN block and MAC.
			if(res.getStatus()==SwipeStatus.SUCCESS)
				return new SwipeOutcome( res.getStatus(),
						res.getAccount(),
						res.getFirstTrack(),
						res.getSecondTrack(),
						res.getThirdTrack(),
						res.getExpiryDate(),
						res.getServiceCode(),
						res.getKsn(),
						res.getPinBlock(),
						res.getMac(),
						res.getExtraInfo());
			else{
				// A failed status still returns an outcome, carrying only that status.
				return new SwipeOutcome(res.getStatus());
			}
		} else {
			throw new NullPointerException("response is null!");
		}
	}

	@Override
	public SwipeData startSwipe(ReadModel[] tracks, SwipeMode pinMode, int keyIndex, byte[] track1MaskPattern,
			byte[] track2MaskPattern, String pinSaKey, byte[] pinSaFixedData) {

		StartSwipeRequest req=new StartSwipeRequest(tracks,
				pinMode,
				keyIndex,
				track1MaskPattern,
				track2MaskPattern,
				pinSaKey,
				pinSaFixedData);
		// Unlike the other swipe calls, this one takes no timeout.
		StartSwipeResponse res=(StartSwipeResponse)execute(req);
		if(res!=null){
			if(res.getStatus()==SwipeStatus.SUCCESS){
				// Only eight fields are kept on success: no third track, PIN block or MAC.
				return new SwipeData(res.getStatus(),
						res.getAccount(),
						res.getFirstTrack(),
						res.getSecondTrack(),
						res.getExpiryDate(),
						res.getServiceCode(),
						res.getKsn(),
						res.getExtraData());
			} else {
				// Non-success returns the status alone, so callers read it before any card data.
				return new SwipeData(res.getStatus());
			}
		} else {
			throw new NullPointerException("response is null!");
		}
	}

	@Override
	public SwipeResult getSwipeResult(ReadModel[] tracks) {
		GetSwipeResultRequest req=new GetSwipeResultRequest(tracks);
		// Shares the GetSwipeResultRequest with getDetailedResult; both wait at most 15 seconds.
		SwipeResultResponse res=(SwipeResultResponse) executeTimed(req,TIMEOUT_SECONDS,TimeUnit.SECONDS);
		if(res!=null){
			if(res.getStatus()==SwipeStatus.SUCCESS){
				// Only account, the tracks read and the three tracks are kept; the sixth field is always null.
				return new SwipeResult(res.getAccount(),
						res.getReadModels(),
						res.getTrack1(),
						res.getTrack2(),
						res.getTrack3(),
						null);
			} else {
				// The non-success status is carried through as given.
				return new SwipeResult(res.getStatus());
			}
		} else {
			throw new NullPointerException("response is null!");
		}
	}

	@Override
	public SwipeDetailResult getDetailedResult(ReadModel[] tracks) {
		// Same request and timeout as getSwipeResult, but wrapped in the detailed result type.
		GetSwipeResultRequest req=new GetSwipeResultRequest(tracks);
		SwipeResultResponse res=(SwipeResultResponse) executeTimed(req,TIMEOUT_SECONDS,TimeUnit.SECONDS);
		if(res!=null){
			if(res.getStatus()==SwipeStatus.SUCCESS){
				// Only the first five fields are filled; the last five are always null.
				return new SwipeDetailResult(res.getAccount(),
						res.getReadModels(),
						res.getTrack1(),
						res.getTrack2(),
						res.getTrack3(),
						null,
						null,
						null,
						null,
						null);
			} else {
				// Every non-success status collapses to SWIP_FAILED, so the device's specific
				// reason is lost to the caller.
				return new SwipeDetailResult(SwipeDetailStatus.SWIP_FAILED);
			}
		} else {
			// A null response is treated as a failed swipe instead of throwing, unlike
			// getSwipeResult.
			return new SwipeDetailResult(SwipeDetailStatus.SWIP_FAILED);
		}
	}

	@Override
	public SwipeDetailResult startDetailedSwipe(ReadModel[] tracks, SwipeMode pinMode, PinPadKey pinPadKey,
			String key, byte[] data, String pinOption) {
		// Parameters are reordered for the request: data and pinOption move ahead of key.
		StartDetailedSwipeRequest req=new StartDetailedSwipeRequest(tracks,
				pinMode,
				pinPadKey,
				data,
				pinOption,
				key);
		// Bounded by the same 15 seconds as the other timed swipe calls.
		StartDetailedSwipeResponse res=(StartDetailedSwipeResponse)executeTimed(req,TIMEOUT_SECONDS,TimeUnit.SECONDS);
		if(res!=null){
			// Compared against SwipeDetailStatus, and a non-success status is passed through to the
			// result unchanged.
			if(res.getStatus()==SwipeDetailStatus.SUCCESS){
				// The sixth field is always null; card number, expiry, KSN and PIN block fill the
				// last four.
				return new SwipeDetailResult(res.getAccount(),
						res.getReadModels(),
						res.getTrack1(),
						res.getTrack2(),
						res.getTrack3(),
						null,
						res.getCardNumber(),
						res.getExpiry(),
						res.getKsn(),
						res.getPinBlock());
			} else {
				return new SwipeDetailResult(res.getStatus());
			}
		} else {
			// As in getDetailedResult, a missing response reads as SWIP_FAILED.
			return new SwipeDetailResult(SwipeDetailStatus.SWIP_FAILED);
		}
	}

	/**
	 * Shares startDetailedSwipe's 15-second timeout and its failure handling.
	 */
	@Override
	public SwipeDetailResult startPinSwipe(ReadModel[] tracks, PinPadKey pinPadKey, String key) {
		// Always uses SwipeMode.NONE with null data and pin option.
		return startDetailedSwipe(tracks, SwipeMode.NONE, pinPadKey, key, null, null);
	}
}
