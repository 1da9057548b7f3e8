package com.b.swipe.core;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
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
			// The account number comes from the stored swipe result. On any failure the error is
			// posted and the LCD is cleared.
			session.startPinInput(AccountMode.USE_ACCT_HASH, session.swipeResult.getAccount().getAccountNumber());
		} catch (Exception e) {
			e.printStackTrace();
			session.postError(UMSSwipeBasic.ErrorCode.COMM_ERROR, "输入密码失败");
			try {
				DisplayController lcdCl = (DisplayController) session.device.getModule(AppConstants.COMMON_LCD);
				lcdCl.clear();
			} catch (Exception e2) {
				e.printStackTrace();
			}
		}
	}
}
