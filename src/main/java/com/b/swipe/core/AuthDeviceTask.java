/*
 * Authenticates the device on a worker thread. It checks readiness and rejects a null or empty
 * random, then passes the hex random as bytes to the security module. It reloads device info and
 * posts the first element of the returned pair, as hex, with the device CSN. Any exception is
 * posted as an UNKNOWN error.
 */
package com.b.swipe.core;

import com.ralritro.api.AppConstants;
import com.pos.sdk.util.ByteConverter;
import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.ralritro.info.ByteArrayPair;
import com.ralritro.info.SecurityController;

/** <b>AuthDeviceTask</b> async worker that authenticates the device with a given random number. */
class AuthDeviceTask implements Runnable {
    final String authRandom;
    final NewlandPosDriver session;

    AuthDeviceTask(NewlandPosDriver ref, String authRandomIn) {
        session = ref;
        authRandom = authRandomIn;
    }

    @Override
    public void run() {
		try {
			if (!session.isDeviceReady()) {
				session.postNotReady();
				return;
			}
			SecurityController security = (SecurityController) session.device.getModule(AppConstants.COMMON_SECURITY);
			// The random is checked before it is decoded, so an empty value ends the task with
			// INPUT_INVALID and the security module is never called.
			if (authRandom == null || "".equals(authRandom)) {
				session.postError(UMSSwipeBasic.ErrorCode.INPUT_INVALID,
						"\u8ba4\u8bc1\u8bbe\u5907\uff0c\u4f20\u5165\u7684\u8ba4\u8bc1\u968f\u673a\u6570\u4e3a\u7a7a");
				return;
			}
			ByteArrayPair pair = security.authenticate(ByteConverter.hexToBytes(authRandom, true));
			byte[] authHa1 = pair.getSecond();
			ByteConverter.toHexString(authHa1);
			// Must stay before session.deviceInfo is read below.
			session.loadDeviceInfo();
			// Only the first element of the pair reaches the posted result, turned into hex text
			// by the session.
			String authResult = session.bytesToHex(pair.getFirst());
			session.postAuthenticateDeviceResult(authResult, session.deviceInfo.getCsn());
		} catch (Exception e) {
			e.printStackTrace();
			session.postError(UMSSwipeBasic.ErrorCode.UNKNOWN, "\u8ba4\u8bc1\u8bbe\u5907\u51fa\u9519");
		}
	}
}
