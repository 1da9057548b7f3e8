package com.b.swipe.core;

import com.ralritro.api.AppConstants;
import com.pos.sdk.module.device.display.DisplayController;
import com.ralritro.pin.AccountMode;

/** <b>AccountHashTask</b> async worker that starts PIN input using the account hash. */
class AccountHashTask implements Runnable {
    final NewlandPosDriver session;

    AccountHashTask(NewlandPosDriver ref) {
        session = ref;
    }

    @Override
    public void run() {
		try {
			if (!session.isDeviceReady()) {
				session.postNotReady();
				return;
			}
			// The account number comes from the stored swipe result. On any failure the LCD is
			// cleared and no error is posted.
			session.startPinInput(AccountMode.USE_ACCT_HASH, session.swipeResult.getAccount().getAccountNumber());
		} catch (Exception e) {
			e.printStackTrace();
			try {
				DisplayController lcdCl = (DisplayController) session.device.getModule(AppConstants.COMMON_LCD);
				lcdCl.clear();
			} catch (Exception e2) {
				e.printStackTrace();
			}
		}
	}
}
