/*
 * Background job that sends one hex-encoded command to the CPU card in slot IC1 and reports the
 * hex reply through postApduResult. The command text is fixed at construction and decoded on the
 * worker thread, inside the try, so any exception from decoding it becomes a failure result. A
 * device that is not ready gets only the not-ready notice and no APDU result.
 */
package com.b.swipe.core;

import com.ralritro.api.AppConstants;
import com.pos.sdk.module.device.card.IcCardSlot;
import com.pos.sdk.module.device.card.CardCommandHandler;
import com.pos.sdk.module.device.card.IcCardType;
import com.pos.sdk.util.ByteConverter;

import java.util.concurrent.TimeUnit;

/** <b>SendApduTask</b> async worker that sends a command to the CPU card and posts the reply. */
class SendApduTask implements Runnable {
    /**
     * The command as hex text, kept undecoded until run.
     */
    final String commandHex;
    final NewlandPosDriver session;

    SendApduTask(NewlandPosDriver ref, String commandHexIn) {
        session = ref;
        commandHex = commandHexIn;
    }

    @Override
    public void run() {
		try {
			if (!session.isDeviceReady()) {
				session.postNotReady();
				return;
			}
			CardCommandHandler cardHandler = (CardCommandHandler) session.device.getModule(AppConstants.COMMON_ICCARD);
			byte[] cmdData = ByteConverter.hexToBytes(commandHex);
			// Waits up to PIN_TIMEOUT_SECONDS for the card reply.
			byte[] cardRes = cardHandler.exchangeApdu(IcCardSlot.IC1, IcCardType.CPUCARD, cmdData,
					NewlandPosDriver.PIN_TIMEOUT_SECONDS.intValue(), TimeUnit.SECONDS);
			String responseHex = session.bytesToHex(cardRes);
			// The length counts hex characters; for example, a 2-byte reply "9000" gives 4. Any
			// failure posts false, "" and 0.
			session.postApduResult(true, responseHex, responseHex.length());
		} catch (Exception e) {
			e.printStackTrace();
			session.postApduResult(false, "", 0);
		}
	}
}
