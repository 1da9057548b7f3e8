/*
 * Reports SEND_FAILED to the operator's listener, if any, after writing a request fails.
 */
package com.chinaums.common.net.socket;

class SendFailedNotifier implements Runnable {
	final SocketHandler owner;

	SendFailedNotifier(SocketHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.owner.listener != null) {
			owner.owner.listener.onError(SocketEvent.SEND_FAILED);
		}
	}
}
