/*
 * Starts asynchronous card reads on the device. Each send overload builds a CardReadRequest from
 * the capabilities, a whole-second timeout and a title, with a PIN-block value or an ECC-check
 * flag added in two of them, and runs it with its own callback class that receives this reader.
 * Every send clears readTags and then records the request as activeRequest, which cancelRead
 * cancels and disconnect does not touch.
 */
package com.melnonex.cardreader;

import com.ralritro.api.AppConstants;
import com.pos.sdk.event.HandlerBinder;
import com.pos.sdk.logging.Logger;
import com.pos.sdk.logging.LoggerFactory;
import com.pos.sdk.driver.device.transport.CardReaderController;
import com.pos.core.AbstractDevice;
import com.ralritro.core.AbstractModule;
import com.melnonex.device.command.reader.CardReadRequest;
import com.melnonex.device.command.reader.SimpleMessage;

import java.util.concurrent.TimeUnit;

/**
* Card Read Device Operator
*/
public class CardReader extends AbstractModule implements CardReaderController {
	
	private Logger LOG = LoggerFactory.getLogger(CardReader.class);
	private CardReadRequest activeRequest = null;
	AppConstants[] readTags = null;

	public CardReader(AbstractDevice abstractDevice) {
		super(abstractDevice);
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public AppConstants getModuleType() {
		return AppConstants.COMMON_CARDREADER;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public AppConstants[] getCommands() {
		return new AppConstants[] { AppConstants.COMMON_SWIPER };
	}

	@Override
	public void send(AppConstants[] capabilities, long timeout,
			TimeUnit timeUnit, String title, HandlerBinder commandListener) {
		// toSeconds truncates, so 1500 ms becomes 1 second and anything under a second becomes 0.
		int timeoutSeconds = (int) timeUnit.toSeconds(timeout);

		LOG.debug("start card reader,timeout:" + timeoutSeconds);
		CardReadRequest request = new CardReadRequest(capabilities,
				timeoutSeconds, title);

		// The async wait is 30 seconds longer than the read timeout given to the request, so the
		// request's own limit runs out first.
		int asyncTimeout = timeoutSeconds + 30;
		// Cleared before the read starts so that getReadTags does not return a value from the
		// previous read.
		readTags = null;
		executeAsync(request, asyncTimeout, TimeUnit.SECONDS, commandListener,
				new CardReadCallback(this));

		// Recorded after the start so cancelRead() can cancel it.
		activeRequest = request;
	}

	@Override
	public void disconnect() {
		execute(new SimpleMessage());
	}

	@Override
	public void cancelRead() {
		if (activeRequest != null) {
			CardReadRequest oldRequest = activeRequest;
			// The field is cleared before cancelling, so a repeated call does nothing.
			activeRequest = null;
			oldRequest.cancel();
		}
	}

	public AppConstants[] getReadTags() {
		return readTags;
	}

	@Override
	public void send(AppConstants[] capabilities, long timeout,
			TimeUnit timeUnit, String title, HandlerBinder commandListener,
			int pinBlock) {
		int timeoutSeconds = (int) timeUnit.toSeconds(timeout);

		LOG.debug("start card reader,timeout:" + timeoutSeconds);
		CardReadRequest request = new CardReadRequest(capabilities,
				timeoutSeconds, title, pinBlock);

		int asyncTimeout = timeoutSeconds + 30;
		readTags = null;
		executeAsync(request, asyncTimeout, TimeUnit.SECONDS, commandListener,
				new PinBlockReadCallback(this));
		// Recorded after the start for cancelRead, as in the first overload.
		activeRequest = request;
	}

	@Override
	public void send(AppConstants[] capabilities, long timeout,
			TimeUnit timeUnit, String title, HandlerBinder commandListener,
			boolean alwaysCheckEcc) {
		int timeoutSeconds = (int) timeUnit.toSeconds(timeout);
		LOG.debug("start card reader,timeout:" + timeoutSeconds);
		CardReadRequest request = new CardReadRequest(capabilities,
				alwaysCheckEcc, timeoutSeconds, title);

		int asyncTimeout = timeoutSeconds + 30;
		readTags = null;

		executeAsync(request, asyncTimeout, TimeUnit.SECONDS, commandListener,
				new EccCheckReadCallback(this));

		activeRequest = request;
	}
}
