/*
 * Runnable for onClose; it reads proxy.target when it runs and does nothing when that target is
 * null.
 */
package com.allenix.reader.callback;

class CloseTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;

	CloseTask(EmvL1CmdListenerProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onClose();
		}
	}
}
