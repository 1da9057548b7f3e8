/*
 * Runnable for onEnd; it reads proxy.target when it runs and does nothing when that target is
 * null.
 */
package com.allenix.reader.callback;

class EndTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;

	EndTask(EmvL1CmdListenerProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onEnd();
		}
	}
}
