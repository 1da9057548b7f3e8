package com.b.swipe.core;

import com.ralritro.api.AppConstants;
import com.pos.sdk.module.device.card.IcCardSlot;
import com.pos.sdk.module.device.card.CardCommandHandler;
import com.pos.sdk.module.device.card.IcCardType;

/** <b>CpuCardActivateTask</b> async worker that activates the CPU card. */
class CpuCardActivateTask implements Runnable {
    final NewlandPosDriver session;

    CpuCardActivateTask(NewlandPosDriver ref) {
        session = ref;
    }

    /**
     * The outcome is reported as the power-off result. Exceptions are printed and mapped
     * to false.
     */
    @Override
    public void run() {
		try {
			if (!session.isDeviceReady()) {
				session.postNotReady();
				return;
			}
			CardCommandHandler ds = (CardCommandHandler) session.device.getModule(AppConstants.COMMON_ICCARD);
			ds.powerOff(IcCardSlot.IC1, IcCardType.CPUCARD);
			session.postEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
			session.postEnabled(false);
		}
	}
}
