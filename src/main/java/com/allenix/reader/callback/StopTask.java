/*
 * Calls onStop on the EMV command proxy's current target when run, unless target is null.
 */
package com.allenix.reader.callback;

class StopTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;

	StopTask(EmvL1CmdListenerProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onStop();
		}
	}
}
