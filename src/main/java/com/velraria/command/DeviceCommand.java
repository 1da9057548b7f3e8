/*
 * Holds one device request and moves it through states under a private lock: PREPARED, RUNNING
 * once execute starts the runner thread, then SUCCESS, CANCEL or TIMEOUT. execute blocks on the
 * lock until setResponse or cancel notifies it or the wait times out. Cancelling before execute
 * stores a CanceledResult and runs the callback on a new thread.
 */
package com.velraria.command;

import com.pos.sdk.logging.Logger;
import com.pos.sdk.logging.LoggerFactory;
import com.velraria.protocol.Payload;
import com.velraria.protocol.Response;
import java.util.concurrent.TimeUnit;

/**
 * command to device.
 * 
 */
class DeviceCommand {
	
	/** the owner of the command. */
	final CommandManager manager;
	/** request paylaod */
	Payload request;
	/** response object, its type is unknown, to see {@link ResultEvent} for details. */
	Response response;
	/** label of command, for debug. */
	String label;
	/** monitor, thread callback runner hold this object when it running. */
	Object monitor;
	/** runner state */
	volatile CommandState state;
	/** timeout in ms */
	long timeout;
	/** a callback to notify. */
	CommandCallback callback;

	private Logger logger;

	/** create command */
	public DeviceCommand(final CommandManager manager,
			final Payload request,
			final String label, 
			final CommandCallback callback) {
		this.manager = manager;
		this.logger = LoggerFactory.getLogger(DeviceCommand.class);
		this.state = CommandState.PREPARED;
		this.timeout = CommandManager.DEFAULT_TIMEOUT;
		this.monitor = new Object();
		this.request = request;
		// A cancellable request is given a CommandCanceller bound to this command.
		if (this.request instanceof AbstractCancellable) {
			((AbstractCancellable) this.request)
					.setCancelListener(new CommandCanceller(this));
		}
		this.callback = callback;
		this.label = label;
	}

	public DeviceCommand(final CommandManager manager,
			final Payload request, 
			final String label, long timeout, TimeUnit unit,
			final CommandCallback callback) {
		this(manager, request, label, callback);
		this.timeout = unit.toMillis(timeout);
	}

	private final Object lock = new Object();

	/**
	 * Returns false without starting anything unless state is PREPARED.
	 */
	public boolean execute(Thread runner, long timeout)
			throws InterruptedException {
		synchronized (lock) {
			if (this.state == CommandState.PREPARED) {
				this.manager.logger.debug("start cmd...");
				runner.start();
				// RUNNING is set while the lock is still held, so a runner calling setResponse
				// blocks until wait releases the lock and then finds RUNNING.
				this.state = CommandState.RUNNING;
				// Returns true whether woken by a response, by cancel or by the timeout (0 means
				// no limit), so callers must read state.
				lock.wait(timeout);
				this.manager.logger.debug("cmd end...");
				return true;
			} else {
				return false;
			}
		}
	}

	public void cancel() {
		synchronized (lock) {
			if (this.state == CommandState.RUNNING) {
				this.response = new CanceledResult(this);
				this.state = CommandState.CANCEL;
				lock.notify();
			} else if (this.state == CommandState.PREPARED) {
				this.response = new CanceledResult(this);
				this.state = CommandState.CANCEL;
				this.dispatchCallback();
			}
		}
	}

	public void setResponse(Response response) {
		synchronized (lock) {
			if (this.state == CommandState.RUNNING) {
				this.logger.debug("notify deviceResponse:"
						+ (response == null ? "null" : response.getClass()
								.getName()));
				this.response = response;
				this.state = CommandState.SUCCESS;
				lock.notify();
			}
		}
	}

	/**
	 * A late setResponse after TIMEOUT finds the state not RUNNING and is ignored.
	 */
	public void markTimeout() {
		synchronized (lock) {
			if (this.state == CommandState.RUNNING) {
				this.state = CommandState.TIMEOUT;
			}
		}
	}

	/**
	 * A fresh thread runs the callback, so cancel does not run it while holding lock.
	 */
	public void dispatchCallback() {
		Thread t = new Thread(new CallbackRunner(this, this));
		t.start();
	}
}
