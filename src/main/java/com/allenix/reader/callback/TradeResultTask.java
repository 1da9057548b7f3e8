/*
 * Passes code1, code2 and the message, in that order, to onResult of the trade proxy's target when
 * run; the values are fixed at construction and dropped if target is null.
 */
package com.allenix.reader.callback;

class TradeResultTask implements Runnable {
	final PbocTradeListenerProxy proxy;
	private final int code1;
	private final int code2;
	private final String message;

	TradeResultTask(PbocTradeListenerProxy proxy, int code1, int code2, String message) {
		this.proxy = proxy;
		this.code1 = code1;
		this.code2 = code2;
		this.message = message;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onResult(code1, code2, message);
		}
	}
}
