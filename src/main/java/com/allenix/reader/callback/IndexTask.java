/*
 * Carries the int faID to onIndex. The proxy's target is read only when the task runs, and nothing
 * happens while it is null.
 */
package com.allenix.reader.callback;

class IndexTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;
	private final int faID;

	IndexTask(EmvL1CmdListenerProxy proxy, int faID) {
		this.proxy = proxy;
		this.faID = faID;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onIndex(faID);
		}
	}
}
