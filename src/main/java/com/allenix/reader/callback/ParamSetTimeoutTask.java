/*
 * Calls onTimeout on the parameter-set proxy's current target when run; nothing happens if target
 * is null.
 */
package com.allenix.reader.callback;

class ParamSetTimeoutTask implements Runnable {
	final PbocParamSetListenerProxy proxy;

	ParamSetTimeoutTask(PbocParamSetListenerProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onTimeout();
		}
	}
}
