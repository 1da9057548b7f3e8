package com.chinaums.common.net.socket;

/**
 * Runs on the main looper; onDisconnected is called only if a listener is still set.
 */
class DisconnectedNotifier implements Runnable {
	final SocketHandler owner;

	DisconnectedNotifier(SocketHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.owner.listener != null) {
			owner.owner.listener.onDisconnected();
		}
	}
}
