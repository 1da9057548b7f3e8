package com.chinaums.common.net.socket;

/**
 * Runs on the main looper; the listener is read here, and a disconnect clears it only after the
 * events posted before it have run.
 */
class OnConnectedNotifier implements Runnable {
	final SocketHandler owner;

	OnConnectedNotifier(SocketHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.owner.listener != null) {
			owner.owner.listener.onConnected();
		}
	}
}
