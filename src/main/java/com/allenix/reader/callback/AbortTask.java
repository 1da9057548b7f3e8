/*
 * Runnable that delivers onAbort to the proxy's target when run, and does nothing while the target
 * is null.
 */
package com.allenix.reader.callback;

class AbortTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;

	AbortTask(EmvL1CmdListenerProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onAbort();
		}
	}
}
