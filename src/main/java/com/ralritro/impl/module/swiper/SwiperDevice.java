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
import com.ralritro.core.AbstractDevice;
import com.ralritro.core.BaseDevice;
import com.ralritro.api.module.common.swiper.DetailStatus;
import com.ralritro.pin.PinRequest;
import com.ralritro.api.module.common.swiper.PinMode;
import com.ralritro.api.module.common.swiper.ProcessResult;
import com.ralritro.swipe.SwipeData;
import com.ralritro.swipe.SwipeDetailResult;
import com.ralritro.swipe.SwipeProcessor;
import com.ralritro.swipe.SwipeResult;
import com.ralritro.api.module.common.swiper.SwipeStatus;
import com.ralritro.api.module.common.swiper.TrackSpec;

import java.util.concurrent.TimeUnit;

/**
 * Magnetic swipe module. Most calls return track data only on a success status, and failures carry
 * the status alone.
 */
public class SwiperDevice extends BaseDevice implements SwipeProcessor {

	/**
	 * Applied to every swipe call except startSwipe, which uses execute's default timeout.
	 */
	private final static int TIMEOUT_SECONDS=15;
	public  SwiperDevice(AbstractDevice dev){
		super(dev);
	}


	@Override
	public boolean isDecodeWhileReply() {
		return true;
	}

	@Override
	public AppConstants getModuleType() {
		return AppConstants.COMMON_SWIPER;
	}


	@Override
	public String getModuleName() {
		return null;
	}

	@Override
	public ProcessResult processSwipe(TrackSpec[] tracks, byte[] timeout) {
		SwipeRequest com=new SwipeRequest(tracks, timeout);
		SwipeResponse res=(SwipeResponse) execute(com,TIMEOUT_SECONDS,TimeUnit.SECONDS);
		if(res!=null)
		{
			// Only SUCCESS carries the account, tracks and PIN data; any other status is returned
			// with no card fields.
			if(res.getStatus()==SwipeStatus.SUCCESS)
				return new ProcessResult( res.getStatus(),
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
				return new ProcessResult(res.getStatus());
			}
		} else {
			throw new NullPointerException("response is null!");
		}
	}

	@Override
	public SwipeData startSwipe(TrackSpec[] tracks, PinMode pinMode, int keyIndex, byte[] track1MaskPattern,
			byte[] track2MaskPattern, String pinSaKey, byte[] pinSaFixedData) {

		// Arguments go to the request in the same order as this method's parameters.
		StartSwipeRequest req=new StartSwipeRequest(tracks,
				pinMode,
				keyIndex,
				track1MaskPattern,
				track2MaskPattern,
				pinSaKey,
				pinSaFixedData);
		StartSwipeResponse res=(StartSwipeResponse)execute(req);
		if(res!=null){
			if(res.getStatus()==SwipeStatus.SUCCESS){
				return new SwipeData(res.getStatus(),
						res.getAccount(),
						res.getFirstTrack(),
						res.getSecondTrack(),
						res.getExpiryDate(),
						res.getServiceCode(),
						res.getKsn(),
						res.getPinBlock());
			} else {
				return new SwipeData(res.getStatus());
			}
		} else {
			throw new NullPointerException("response is null!");
		}
	}

	@Override
	public SwipeResult getSwipeResult(TrackSpec[] tracks) {
		GetSwipeResultRequest req=new GetSwipeResultRequest(tracks);
		SwipeResultResponse res=(SwipeResultResponse) execute(req,TIMEOUT_SECONDS,TimeUnit.SECONDS);
		if(res!=null){
			if(res.getStatus()==SwipeStatus.SUCCESS){
				// Only account, three tracks and expiry are kept; the sixth field is always null.
				return new SwipeResult(res.getAccount(),
						res.getFirstTrack(),
						res.getSecondTrack(),
						res.getThirdTrack(),
						res.getExpiryDate(),
						null);
			} else {
				return new SwipeResult(res.getStatus());
			}
		} else {
			throw new NullPointerException("response is null!");
		}
	}

	@Override
	public SwipeDetailResult getDetailedResult(TrackSpec[] tracks) {
		// Sends the same request as getSwipeResult and differs only in the result type it builds.
		GetSwipeResultRequest req=new GetSwipeResultRequest(tracks);
		SwipeResultResponse res=(SwipeResultResponse) execute(req,TIMEOUT_SECONDS,TimeUnit.SECONDS);
		if(res!=null){
			if(res.getStatus()==SwipeStatus.SUCCESS){
				return new SwipeDetailResult(res.getAccount(),
						res.getFirstTrack(),
						res.getSecondTrack(),
						res.getThirdTrack(),
						res.getExpiryDate(),
						null,
						null,
						null,
						null,
						null);
			} else {
				// The device's failure status is dropped; every non-success reply becomes
				// SWIP_FAILED.
				return new SwipeDetailResult(DetailStatus.SWIP_FAILED);
			}
		} else {
			// Unlike processSwipe, a null response does not throw but is reported as SWIP_FAILED.
			return new SwipeDetailResult(DetailStatus.SWIP_FAILED);
		}
	}

	@Override
	public SwipeDetailResult startDetailedSwipe(TrackSpec[] tracks, PinMode pinMode, PinRequest req1,
			String key, byte[] data, String pinOption) {
		// The request takes data and pinOption before key, unlike this method's parameter order.
		StartDetailedSwipeRequest req=new StartDetailedSwipeRequest(tracks,
				pinMode,
				req1,
				data,
				pinOption,
				key);
		StartDetailedSwipeResponse res=(StartDetailedSwipeResponse)execute(req,TIMEOUT_SECONDS,TimeUnit.SECONDS);
		if(res!=null){
			// Compared against DetailStatus, and a non-success status is passed through to the
			// result unchanged.
			if(res.getStatus()==DetailStatus.SUCCESS){
				return new SwipeDetailResult(res.getAccount(),
						res.getFirstTrack(),
						res.getSecondTrack(),
						res.getThirdTrack(),
						res.getExpiryDate(),
						null,
						res.getServiceCode(),
						res.getKsn(),
						res.getPinBlock(),
						res.getMac());
			} else {
				return new SwipeDetailResult(res.getStatus());
			}
		} else {
			return new SwipeDetailResult(DetailStatus.SWIP_FAILED);
		}
	}

	@Override
	public SwipeDetailResult startPinSwipe(TrackSpec[] tracks, PinRequest request, String options) {
		// Always uses PinMode.NONE with null data and pin option; options fills the key argument.
		SwipeDetailResult res=startDetailedSwipe(tracks, PinMode.NONE, request, options, null, null);
		return res;
	}
}
