/*
 * Rewrites the stored record whose key matches record.sysTraceAuditNum, trying the OffRecord slot
 * for keyIdx first and the FlowRecord slot only if that write throws. Either success is reported
 * through onTimeout(); an exception before either write, such as from flowRecordToString, also
 * ends in 105.
 */
package com.b.d.flow;

import android.util.Log;

import com.chinaums.umsicc.api.param.FlowRecord;
import com.ralritro.api.AppConstants;
import com.ralritro.key.RecordStore;

/**
 * 更新流水
 *
 */
class UpdateFlowRecordTask implements Runnable {
	
	final ReaderDevice owner;
	private final FlowRecord record;
	private final int keyIdx;

	UpdateFlowRecordTask(ReaderDevice owner, FlowRecord record, int keyIdx){
		this.owner = owner;
		this.record = record;
		this.keyIdx = keyIdx;
	}
	
	@Override
	public void run() {
		try {
			RecordStore store = (RecordStore)owner.serviceManager.getModule(AppConstants.COMMON_STORE);
			String data = owner.flowRecordToString(record);
			Log.d("NewlandDevice", "更新流水："+data);
			try {
				// Any exception from this write sends the same bytes to the FlowRecord slot
				// instead.
				store.updateRecord("OffRecord"+keyIdx, 0, record.sysTraceAuditNum.getBytes(), new byte[0], data.getBytes("GBK"));
				owner.emvCmdHolder.onTimeout();
			} catch (Exception e) {
				store.updateRecord("FlowRecord"+keyIdx, 0, record.sysTraceAuditNum.getBytes(), new byte[0], data.getBytes("GBK"));
				owner.emvCmdHolder.onTimeout();
			}
		} catch (Exception e) {
			// Both writes failed.
			owner.emvCmdHolder.onError(105, "文件系统错误");
		}
	}

}
