/*
 * Delivers the PukParam reference given to the constructor to onPukParam of the parameter-set
 * proxy's target when run; a null target drops it.
 */
package com.allenix.reader.callback;

import com.chinaums.umsicc.api.param.PukParam;

class PukParamTask implements Runnable {
	final PbocParamSetListenerProxy proxy;
	private final PukParam pukParam;

	PukParamTask(PbocParamSetListenerProxy proxy, PukParam pukParam) {
		this.proxy = proxy;
		this.pukParam = pukParam;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onPukParam(pukParam);
		}
	}
}
