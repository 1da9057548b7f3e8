/*
 * Reports CONNECTED_FIAILED to the operator's listener, if any, after socket creation throws an
 * IOException.
 */
package com.chinaums.common.net.socket;

class ConnectFailedNotifier implements Runnable {
	final SocketHandler owner;

	ConnectFailedNotifier(SocketHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.owner.listener != null) {
			owner.owner.listener.onError(SocketEvent.CONNECTED_FIAILED);
		}
	}
}
