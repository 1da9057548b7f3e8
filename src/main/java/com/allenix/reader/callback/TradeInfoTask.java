/*
 * Delivers a message to onInfo of the trade proxy's current target when run, or drops it if target
 * is null.
 */
package com.allenix.reader.callback;

class TradeInfoTask implements Runnable {
	final PbocTradeListenerProxy proxy;
	private final String message;

	TradeInfoTask(PbocTradeListenerProxy proxy, String message) {
		this.proxy = proxy;
		this.message = message;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onInfo(message);
		}
	}
}
