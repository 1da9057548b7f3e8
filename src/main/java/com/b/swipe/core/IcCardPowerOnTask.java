/*
 * Background job that powers on the card in slot IC1 and reports its answer to reset as hex
 * through postPowerOnIccResult. A device that is not ready gets only the not-ready notice. Any
 * exception is swallowed and reported as a failure; unlike the power-off and APDU tasks, this one
 * does not print it.
 */
package com.b.swipe.core;

import com.ralritro.api.AppConstants;
import com.pos.sdk.module.device.card.IcCardSlot;
import com.pos.sdk.module.device.card.CardCommandHandler;

/** <b>IcCardPowerOnTask</b> async worker that powers on the IC card and posts its answer to reset. */
class IcCardPowerOnTask implements Runnable {
    final NewlandPosDriver session;

    IcCardPowerOnTask(NewlandPosDriver ref) {
        session = ref;
    }

    @Override
    public void run() {
		try {
			if (!session.isDeviceReady()) {
				session.postNotReady();
				return;
			}
			CardCommandHandler cardHandler = (CardCommandHandler) session.device.getModule(AppConstants.COMMON_ICCARD);
			// Passes slot IC1 and 0, with no card type argument, unlike powerOff and exchangeApdu.
			byte[] atr = cardHandler.powerOn(IcCardSlot.IC1, 0);
			String data = session.bytesToHex(atr);
			// The length is the hex character count, twice the byte count. Any failure posts false
			// with empty values and 0.
			session.postPowerOnIccResult(true, "FF", data, data.length());
		} catch (Exception e) {
			session.postPowerOnIccResult(false, "", "", 0);
		}
	}
}
