package com.chinaums.common.net.socket;

/**
 * Runs on the main looper; onDisconnected goes to the listener that was set when the disconnect
 * ran, and the disconnect clears the owner's listener after this runs.
 */
class DisconnectedNotifier implements Runnable {
	final SocketHandler owner;
	private final SocketListener listener;

	DisconnectedNotifier(SocketHandler owner) {
		this.owner = owner;
		this.listener = owner.owner.listener;
	}

	@Override
	public void run() {
		if (listener != null) {
			listener.onDisconnected();
		}
	}
}
