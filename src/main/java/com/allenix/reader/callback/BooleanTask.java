/*
 * Carries one Boolean, which may be null, to onBoolean. The target is read when the task runs, and
 * nothing happens while it is null.
 */
package com.allenix.reader.callback;

class BooleanTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;
	private final Boolean value;

	BooleanTask(EmvL1CmdListenerProxy proxy, Boolean value) {
		this.proxy = proxy;
		this.value = value;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onBoolean(value);
		}
	}
}
