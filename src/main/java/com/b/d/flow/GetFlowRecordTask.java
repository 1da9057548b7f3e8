package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.ralritro.key.RecordStore;

/**
 * 获取流水
 *
 */
class GetFlowRecordTask implements Runnable {
	
	final ReaderDevice owner;
	private final int keyIdx;
	private final String traceNo;

	GetFlowRecordTask(ReaderDevice owner, int keyIdx, String traceNo){
		this.owner = owner;
		this.keyIdx = keyIdx;
		this.traceNo = traceNo;
	}
	
	@Override
	public void run() {
		try {
			RecordStore store = (RecordStore)owner.serviceManager.getModule(AppConstants.COMMON_STORE);
			// readRecord serves as the lookup here. The query string goes in as input, and the
			// returned bytes hold one '|'-separated record.
			byte[] recordBytes= store.readRecord("FlowRecord"+keyIdx, 0, traceNo.getBytes(), new byte[0]);
			String recordText = new String(recordBytes, "GBK");
			System.out.println(recordText);
			String[] fields = recordText.split("\\|");
			// Slots past the parsed fields stay null, and more
			// than 92 fields throws, which is reported as 105.
			String[] fixedFields = new String[92];
			System.arraycopy(fields, 0, fixedFields, 0, fields.length);
			owner.emvCmdHolder.onFlowRecord(owner.stringArrayToFlowRecord(fixedFields));
		} catch (Exception e) {
			e.printStackTrace();
			owner.emvCmdHolder.onError(105, "找不到该流水");
		}
	}
}
