/*
 * Carries one account string to onAccount. The target is looked up only when the task runs, so a
 * target set meanwhile receives it and a null target drops it.
 */
package com.allenix.reader.callback;

class AccountTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;
	private final String account;

	AccountTask(EmvL1CmdListenerProxy proxy, String account) {
		this.proxy = proxy;
		this.account = account;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onAccount(account);
		}
	}
}
