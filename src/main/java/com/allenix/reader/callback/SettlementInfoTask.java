/*
 * Delivers the SettlementInfo reference given to the constructor to onSettlementInfo of the EMV
 * command proxy's target when run; a null target drops it unseen.
 */
package com.allenix.reader.callback;

import com.chinaums.umsicc.api.param.SettlementInfo;

class SettlementInfoTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;
	private final SettlementInfo settlementInfo;

	SettlementInfoTask(EmvL1CmdListenerProxy proxy, SettlementInfo settlementInfo) {
		this.proxy = proxy;
		this.settlementInfo = settlementInfo;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onSettlementInfo(settlementInfo);
		}
	}
}
