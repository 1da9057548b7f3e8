/*
 * Calls onRetry on the parameter-set proxy's current target when run; nothing happens if target is
 * null.
 */
package com.allenix.reader.callback;

class ParamSetRetryTask implements Runnable {
	final PbocParamSetListenerProxy proxy;

	ParamSetRetryTask(PbocParamSetListenerProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onRetry();
		}
	}
}
