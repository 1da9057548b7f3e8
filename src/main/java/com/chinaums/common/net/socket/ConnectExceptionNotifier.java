/*
 * Reports CONNECTED_FIAILED to the operator's listener, if any, after a connect fails with a
 * non-IO exception.
 */
package com.chinaums.common.net.socket;

class ConnectExceptionNotifier implements Runnable {
	final SocketHandler owner;

	ConnectExceptionNotifier(SocketHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.owner.listener != null) {
			owner.owner.listener.onError(SocketEvent.CONNECTED_FIAILED);
		}
	}
}
