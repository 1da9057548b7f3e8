/*
 * Delivers the seq number to onProgress of the proxy's current target when run, unless target is
 * null.
 */
package com.allenix.reader.callback;

class ProgressTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;
	private final int seq;

	ProgressTask(EmvL1CmdListenerProxy proxy, int seq) {
		this.proxy = proxy;
		this.seq = seq;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onProgress(seq);
		}
	}
}
