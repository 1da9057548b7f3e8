/*
 * Delivers the TermInfo reference given to the constructor to onTermInfo of the EMV command
 * proxy's target when run; a null target drops it.
 */
package com.allenix.reader.callback;

import com.chinaums.umsicc.api.param.TermInfo;

class TermInfoTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;
	private final TermInfo termInfo;

	TermInfoTask(EmvL1CmdListenerProxy proxy, TermInfo termInfo) {
		this.proxy = proxy;
		this.termInfo = termInfo;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onTermInfo(termInfo);
		}
	}
}
