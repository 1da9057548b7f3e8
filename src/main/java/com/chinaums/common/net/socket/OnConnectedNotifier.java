package com.chinaums.common.net.socket;

/**
 * Runs on the main looper; the listener is read here, so one cleared by disconnect drops the
 * event.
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
