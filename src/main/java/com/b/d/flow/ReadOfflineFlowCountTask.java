package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.ralritro.key.RecordStore;

/**
 * 读取条数
 *
 */
class ReadOfflineFlowCountTask implements Runnable {
	
	final ReaderDevice owner;
	private final int keyIdx;

	ReadOfflineFlowCountTask(ReaderDevice owner, int keyIdx){
		this.owner = owner;
		this.keyIdx = keyIdx;
	}
	
	@Override
	public void run() {
		try {
			RecordStore store = (RecordStore)owner.serviceManager.getModule(AppConstants.COMMON_STORE);
			int count = 0;
			try {
				// If the read throws, the slot is cleared (created) and 0 is still reported,
				// through onIndex() rather than onCodeReceived().
				count = store.getRecordCount("OffRecord"+ keyIdx);
			} catch (Exception e) {
				e.printStackTrace();
				owner.clearOfflineFlowRecord(keyIdx);
			}
		    owner.emvCmdHolder.onIndex(count);
		} catch (Exception e) {
			e.printStackTrace();
			owner.emvCmdHolder.onError(105, "脱机流水记录数读取错误");
		}
	}
}
