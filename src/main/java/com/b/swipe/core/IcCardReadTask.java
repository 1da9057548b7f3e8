package com.b.swipe.core;

import com.ralritro.api.AppConstants;
import com.pos.sdk.module.device.card.IcCardSlot;
import com.pos.sdk.module.device.card.CardCommandHandler;

/** <b>IcCardReadTask</b> async worker that reads data from the IC card and posts it. */
class IcCardReadTask implements Runnable {
    final NewlandPosDriver session;

    IcCardReadTask(NewlandPosDriver ref) {
        session = ref;
    }

    @Override
    public void run() {
		try {
			if (!session.isDeviceReady()) {
				session.postNotReady();
				return;
			}
			CardCommandHandler ds = (CardCommandHandler) session.device.getModule(AppConstants.COMMON_ICCARD);
			byte[] cmd = ds.powerOn(IcCardSlot.IC1, 0);
			String data = session.bytesToHex(cmd);
			// The length is the hex character count, twice the byte count. Any failure posts false
			// with empty values and 0.
			session.postInputRequest(true, "FF", data, data.length());
		} catch (Exception e) {
			session.postInputRequest(false, "", "", 0);
		}
	}
}
