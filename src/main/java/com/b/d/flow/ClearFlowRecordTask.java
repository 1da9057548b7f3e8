package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.ralritro.key.RecordStore;

/**
 * 清除流水记录
 *
 */
class ClearFlowRecordTask implements Runnable {
	
	final ReaderDevice owner;
	private final int keyIdx;

	ClearFlowRecordTask(ReaderDevice owner, int keyIdx){
		this.owner = owner;
		this.keyIdx = keyIdx;
	}
	
	@Override
	public void run() {
		try {
			RecordStore store = (RecordStore)owner.serviceManager.getModule(AppConstants.COMMON_STORE);
			// Recreates the FlowRecord slot with the same parameters the save task uses when it
			// finds no slot. Success is signalled with onWait().
			store.createFile("FlowRecord"+keyIdx, 0x400, 0, 6, 100, 4);
			owner.emvCmdHolder.onWait();
		} catch (Exception e) {
			owner.emvCmdHolder.onError(105, "清空流水记录发生异常");
			e.printStackTrace();
		}
	}
	
}
