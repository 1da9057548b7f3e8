/*
 * Passes the warnCode and message fixed at construction to onNotice of the parameter-set proxy's
 * target when run; a null target drops them.
 */
package com.allenix.reader.callback;

class ParamSetNoticeTask implements Runnable {
	final PbocParamSetListenerProxy proxy;
	private final int warnCode;
	private final String message;

	ParamSetNoticeTask(PbocParamSetListenerProxy proxy, int warnCode, String message) {
		this.proxy = proxy;
		this.warnCode = warnCode;
		this.message = message;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onNotice(warnCode, message);
		}
	}
}
