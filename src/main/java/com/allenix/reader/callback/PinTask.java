/*
 * Delivers the pin string to onPin of the proxy's current target when run, unless target is null.
 */
package com.allenix.reader.callback;

class PinTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;
	private final String pin;

	PinTask(EmvL1CmdListenerProxy proxy, String pin) {
		this.proxy = proxy;
		this.pin = pin;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onPin(pin);
		}
	}
}
