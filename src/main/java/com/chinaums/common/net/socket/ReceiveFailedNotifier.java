/*
 * Reports RECEIIVE_FAILED to the operator's listener, if any, after reading a framed reply fails.
 */
package com.chinaums.common.net.socket;

class ReceiveFailedNotifier implements Runnable {
	final SocketHandler owner;

	ReceiveFailedNotifier(SocketHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.owner.listener != null) {
			owner.owner.listener.onError(SocketEvent.RECEIIVE_FAILED);
		}
	}
}
