/*
 * Delivers the int code to onStatusCode of the proxy's current target when run, unless target is
 * null.
 */
package com.allenix.reader.callback;

class StatusCodeTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;
	private final int code;

	StatusCodeTask(EmvL1CmdListenerProxy proxy, int code) {
		this.proxy = proxy;
		this.code = code;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onStatusCode(code);
		}
	}
}
