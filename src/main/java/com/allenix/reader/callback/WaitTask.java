/*
 * Calls onWait on the EMV command proxy's current target when run, unless target is null.
 */
package com.allenix.reader.callback;

class WaitTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;

	WaitTask(EmvL1CmdListenerProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onWait();
		}
	}
}
