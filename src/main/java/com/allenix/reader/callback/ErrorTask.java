/*
 * Holds an error code and its message and passes both to onError. The target is read when the task
 * runs, so an error posted after the target is cleared is dropped.
 */
package com.allenix.reader.callback;

class ErrorTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;
	private final int error;
	private final String message;

	ErrorTask(EmvL1CmdListenerProxy proxy, int error, String message) {
		this.proxy = proxy;
		this.error = error;
		this.message = message;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onError(error, message);
		}
	}
}
