/*
 * Delivers the SignInfo reference given to the constructor to onSignInfo of the EMV command
 * proxy's target when run; a null target drops it.
 */
package com.allenix.reader.callback;

import com.chinaums.umsicc.api.param.SignInfo;

class SignInfoTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;
	private final SignInfo signInfo;

	SignInfoTask(EmvL1CmdListenerProxy proxy, SignInfo signInfo) {
		this.proxy = proxy;
		this.signInfo = signInfo;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onSignInfo(signInfo);
		}
	}
}
