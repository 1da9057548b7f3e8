/*
 * Runnable for onFinishAll; it reads proxy.target when it runs and does nothing when that target
 * is null.
 */
package com.allenix.reader.callback;

class FinishAllTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;

	FinishAllTask(EmvL1CmdListenerProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onFinishAll();
		}
	}
}
