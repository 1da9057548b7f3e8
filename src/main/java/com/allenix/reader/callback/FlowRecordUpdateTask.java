/*
 * Hands the FlowRecord it was built with to onFlowRecordUpdate, by reference and not as a copy.
 * The target is read when the task runs, and a null target drops the record.
 */
package com.allenix.reader.callback;

import com.chinaums.umsicc.api.param.FlowRecord;

class FlowRecordUpdateTask implements Runnable {
	final EmvL1CmdListenerProxy proxy;
	private final FlowRecord flowRecord;

	FlowRecordUpdateTask(EmvL1CmdListenerProxy proxy, FlowRecord flowRecord) {
		this.proxy = proxy;
		this.flowRecord = flowRecord;
	}

	@Override
	public void run() {
		if (this.proxy.target != null) {
			this.proxy.target.onFlowRecordUpdate(flowRecord);
		}
	}
}
