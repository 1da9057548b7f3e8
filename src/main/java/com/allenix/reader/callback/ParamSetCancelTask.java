/*
 * Calls onCancel on the parameter-set proxy's current target when run; nothing happens if target
 * is null.
 */
package com.allenix.reader.callback;

class ParamSetCancelTask implements Runnable {
	final PbocParamSetListenerProxy proxy;

	ParamSetCancelTask(PbocParamSetListenerProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onCancel();
		}
	}
}
