/*
 * Delivers the status string to onStatus of the trade proxy's current target when run, or drops it
 * if target is null.
 */
package com.allenix.reader.callback;

class TradeStatusTask implements Runnable {
	final PbocTradeListenerProxy proxy;
	private final String status;

	TradeStatusTask(PbocTradeListenerProxy proxy, String status) {
		this.proxy = proxy;
		this.status = status;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onStatus(status);
		}
	}
}
