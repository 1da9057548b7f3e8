/*
 * Looks up one offline record by trace number in the OffRecord slot for keyIdx, rebuilds it as a
 * FlowRecord from its '|'-separated text and hands it to the device's command holder. Being a
 * Runnable, it runs on whatever thread the caller chooses.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.ralritro.key.RecordStore;

/**
 * 获取脱机流水
 *
 */
class GetOfflineFlowRecordTask implements Runnable {
	
	final ReaderDevice owner;
	private final int keyIdx;
	private final String traceNo;

	GetOfflineFlowRecordTask(ReaderDevice owner, int keyIdx, String traceNo) {
		this.owner = owner;
		this.keyIdx = keyIdx;
		this.traceNo = traceNo;
	}
	
	@Override
	public void run() {
		try {
			RecordStore store = (RecordStore)owner.serviceManager.getModule(AppConstants.COMMON_STORE);
			// Offline variant of GetFlowRecordTask: the result goes to onFlowRecordUpdate, and every failure,
			// including more than 92 fields, is reported as 105.
			byte[] recordBytes= store.readRecord("OffRecord"+keyIdx, 0, traceNo.getBytes(), new byte[0]);
			// Decoded as GBK, the same encoding the save tasks use when writing records.
			String recordText = new String(recordBytes, "GBK");
			System.out.println(recordText);
			String[] fields = recordText.split("\\|");
			// With 90 parsed fields, slots 90 and 91 stay null; with 93, arraycopy throws.
			String[] fixedFields = new String[92];
			System.arraycopy(fields, 0, fixedFields, 0, fields.length);
			owner.emvCmdHolder.onFlowRecordUpdate(owner.stringArrayToFlowRecord(fixedFields));
		} catch (Exception e) {
			e.printStackTrace();
			owner.emvCmdHolder.onError(105, "文件系统错误");
		}
	}
}
