package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.ralritro.key.RecordStore;

/**
 * 读取条数
 *
 */
class ReadFlowCountTask implements Runnable {
	
	final ReaderDevice owner;
	private final int keyIdx;

	ReadFlowCountTask(ReaderDevice owner, int keyIdx){
		this.owner = owner;
		this.keyIdx = keyIdx;
	}
	
	/**
	 * Reports the record count via onCodeReceived(count). If the version read throws, clearFlowRecord is called
	 * for this index and 0 is still reported.
	 */
	@Override
	public void run() {
		try {
			RecordStore store = (RecordStore)owner.serviceManager.getModule(AppConstants.COMMON_STORE);
			int count = 0;
			try {
				count = store.getRecordCount("FlowRecord"+ keyIdx);
			} catch (Exception e) {
				e.printStackTrace();
				owner.clearFlowRecord(keyIdx);
			}
		    owner.emvCmdHolder.onCodeReceived(count);
		} catch (Exception e) {
			e.printStackTrace();
			owner.emvCmdHolder.onError(105, "流水记录数读取错误");
		}
	}
}
