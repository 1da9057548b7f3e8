/*
 * Calls onEnd on the parameter-set proxy's current target when run; nothing happens if target is
 * null.
 */
package com.allenix.reader.callback;

class ParamSetEndTask implements Runnable {
	final PbocParamSetListenerProxy proxy;

	ParamSetEndTask(PbocParamSetListenerProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onEnd();
		}
	}
}
