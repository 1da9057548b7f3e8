/*
 * Carries one int code to onCodeReceived. The target is read at run time, and the code is dropped
 * while no target is set.
 */
package com.allenix.reader.callback;

class CodeReceivedTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;
	private final int code;

	CodeReceivedTask(EmvL1CmdListenerProxy proxy, int code) {
		this.proxy = proxy;
		this.code = code;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onCodeReceived(code);
		}
	}
}
