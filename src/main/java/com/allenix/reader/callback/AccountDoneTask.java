/*
 * Runnable for onAccountDone; it reads proxy.target when run, not when built, and skips the call
 * if the target is null.
 */
package com.allenix.reader.callback;

class AccountDoneTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;

	AccountDoneTask(EmvL1CmdListenerProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onAccountDone();
		}
	}
}
