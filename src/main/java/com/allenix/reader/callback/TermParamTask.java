/*
 * Delivers the TermParam reference given to the constructor to onTermParam of the EMV command
 * proxy's target when run; a null target drops it.
 */
package com.allenix.reader.callback;

import com.chinaums.umsicc.api.param.TermParam;

class TermParamTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;
	private final TermParam termParam;

	TermParamTask(EmvL1CmdListenerProxy proxy, TermParam termParam) {
		this.proxy = proxy;
		this.termParam = termParam;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onTermParam(termParam);
		}
	}
}
