/*
 * Calls onFinish on the trade proxy's current target when run, unless target is null.
 */
package com.allenix.reader.callback;

class TradeFinishTask implements Runnable {
	final PbocTradeListenerProxy proxy;

	TradeFinishTask(PbocTradeListenerProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onFinish();
		}
	}
}
