/*
 * Passes the errCode and message fixed at construction to onWarning of the parameter-set proxy's
 * target when run; a null target drops them.
 */
package com.allenix.reader.callback;

class ParamSetWarningTask implements Runnable {
	final PbocParamSetListenerProxy proxy;
	private final int errCode;
	private final String message;

	ParamSetWarningTask(PbocParamSetListenerProxy proxy, int errCode, String message) {
		this.proxy = proxy;
		this.errCode = errCode;
		this.message = message;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onWarning(errCode, message);
		}
	}
}
