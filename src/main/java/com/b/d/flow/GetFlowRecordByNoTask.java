/*
 * Reads one record from the store file "FlowRecord" plus keyIdx, decodes it as GBK and splits it
 * on '|'. The fields, padded into a 92-slot array, go through the owner's stringArrayToFlowRecord
 * to emvCmdHolder.onFlowRecord.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.ralritro.key.RecordStore;

/**
 * 读取流水
 *
 */
class GetFlowRecordByNoTask implements Runnable {
	
	final ReaderDevice owner;
	private final int keyIdx;
	private final int recordNo;

	GetFlowRecordByNoTask(ReaderDevice owner, int keyIdx, int recordNo){
		this.owner = owner;
		this.keyIdx = keyIdx;
		this.recordNo = recordNo;
	}
	
	@Override
	public void run() {
		try {
			RecordStore store = (RecordStore)owner.serviceManager.getModule(AppConstants.COMMON_STORE);
			// The same lookup as GetFlowRecordTask, but the record is chosen by number and the input
			// data is empty.
			byte[] recordBytes= store.readRecord("FlowRecord"+keyIdx, recordNo, new byte[0], new byte[0]);
			String recordText = new String(recordBytes, "GBK");
			System.out.println(recordText);
			// split drops trailing empty fields, so "a|b||" gives two fields and every later slot
			// stays null.
			String[] fields = recordText.split("\\|");
			// Fields missing from the record stay null. More than 92 fields makes arraycopy throw,
			// which is reported as 105.
			String[] fixedFields = new String[92];
			System.arraycopy(fields, 0, fixedFields, 0, fields.length);
			owner.emvCmdHolder.onFlowRecord(owner.stringArrayToFlowRecord(fixedFields));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, from the read, the GBK decode, the copy or the mapping, reports code
			// 105.
			owner.emvCmdHolder.onError(105, "文件系统错误");
		}
	}
}
