/*
 * Background job that powers off the CPU card in slot IC1 through the driver's IC card module and
 * reports the outcome through the driver's post methods. It checks readiness first. When the
 * device is not ready, it posts only the not-ready notice and reports no power-off result at all.
 */
package com.b.swipe.core;

import com.ralritro.api.AppConstants;
import com.pos.sdk.module.device.card.IcCardSlot;
import com.pos.sdk.module.device.card.CardCommandHandler;
import com.pos.sdk.module.device.card.IcCardType;

/** <b>IcCardPowerOffTask</b> async worker that powers off the CPU card. */
class IcCardPowerOffTask implements Runnable {
    final NewlandPosDriver session;

    IcCardPowerOffTask(NewlandPosDriver ref) {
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
			CardCommandHandler cardHandler = (CardCommandHandler) session.device.getModule(AppConstants.COMMON_ICCARD);
			cardHandler.powerOff(IcCardSlot.IC1, IcCardType.CPUCARD);
			session.postPowerOffIccResult(true);
		} catch (Exception e) {
			e.printStackTrace();
			session.postPowerOffIccResult(false);
		}
	}
}
