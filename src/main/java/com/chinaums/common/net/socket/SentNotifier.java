/*
 * Tells the operator's listener, if any, which bytes were written and flushed, on the main looper.
 */
package com.chinaums.common.net.socket;

class SentNotifier implements Runnable {
	final SocketHandler owner;
	private final byte[] data;

	SentNotifier(SocketHandler owner, byte[] data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		if (owner.owner.listener != null) {
			owner.owner.listener.onSent(data);
		}
	}
}
