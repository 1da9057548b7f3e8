/*
 * Delivers a received frame, length prefix included, to the operator's listener on the main
 * looper, if set.
 */
package com.chinaums.common.net.socket;

class ReceivedNotifier implements Runnable {
	final SocketHandler owner;
	private final byte[] data;

	ReceivedNotifier(SocketHandler owner, byte[] data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		if (owner.owner.listener != null) {
			owner.owner.listener.onReceived(data);
		}
	}
}
