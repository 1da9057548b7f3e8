/*
 * Passes the error code and message fixed at construction to onError of the trade proxy's target
 * when run; a null target drops them.
 */
package com.allenix.reader.callback;

class TradeErrorTask implements Runnable {
	final PbocTradeListenerProxy proxy;
	private final int errCode;
	private final String message;

	TradeErrorTask(PbocTradeListenerProxy proxy, int errCode, String message) {
		this.proxy = proxy;
		this.errCode = errCode;
		this.message = message;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onError(errCode, message);
		}
	}
}
