/*
 * Appends a FlowRecord, turned to text by the device and encoded as GBK, to the FlowRecord slot
 * for keyIdx, creating that slot if reading its count throws. The outcome goes to the device's
 * command holder: onResume() on success, 105 for FIEL_OS_ERROR or any exception, 106 for any other
 * write result.
 */
package com.b.d.flow;

import com.chinaums.umsicc.api.param.FlowRecord;
import com.ralritro.api.AppConstants;
import com.ralritro.key.RecordStore;
import com.ralritro.key.WriteResult;

/**
 * 保存流水
 *
 */
class SaveFlowRecordTask implements Runnable{
	
	final ReaderDevice owner;
	private final int keyIdx;
	private final FlowRecord record;

	SaveFlowRecordTask(ReaderDevice owner, int keyIdx, FlowRecord record) {
		this.owner = owner;
		this.keyIdx = keyIdx;
		this.record = record;
	}
	
	@Override
	public void run() {
		try {
			RecordStore store = (RecordStore)owner.serviceManager.getModule(AppConstants.COMMON_STORE);
			try {
				// The count is discarded; the call only tests whether the slot can be read.
				store.getRecordCount("FlowRecord"+keyIdx);
			} catch (Exception e) {
				e.printStackTrace();
				store.createFile("FlowRecord"+keyIdx, 0x400, 0, 6, 100, 4);
			}
			String data = owner.flowRecordToString(record);
			WriteResult ret = store.appendRecord("FlowRecord"+keyIdx, data.getBytes("GBK"));
			if (ret == WriteResult.SUCCESS) {
				owner.emvCmdHolder.onResume();
			} else if(ret == WriteResult.FIEL_OS_ERROR) {
				owner.emvCmdHolder.onError(105, "文件系统错误");
			} else{
				owner.emvCmdHolder.onError(106, "记录长度超限");
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.emvCmdHolder.onError(105, "文件系统错误");
		}
	}
	
	
}
