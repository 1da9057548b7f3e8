/*
 * Fetches one record from a slot's file by trace number, parses it the way the list task does, and
 * passes the result to onFlowRecordEnd. A failure reports code 105.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.ralritro.key.RecordStore;

class FailOffRecordQueryTask implements Runnable {
	private final String traceNo;
	private final int slot;
	final ReaderDevice owner;

	FailOffRecordQueryTask(ReaderDevice owner, int slot, String traceNo) {
		this.owner = owner;
		this.slot = slot;
		this.traceNo = traceNo;
	}

	@Override
	public void run() {
		try {
			byte[] recordBytes = ((RecordStore) this.owner.serviceManager.getModule(AppConstants.COMMON_STORE))
					.readRecord("FailOffRCS" + this.slot, 0, this.traceNo.getBytes(), new byte[0]);
			String recordText = new String(recordBytes, "GBK");
			System.out.println(recordText);
			String[] fields = recordText.split("\\|");
			String[] fixedFields = new String[92];
			System.arraycopy(fields, 0, fixedFields, 0, fields.length);
			this.owner.emvCmdHolder.onFlowRecordEnd(this.owner.stringArrayToFlowRecord(fixedFields));
		} catch (Exception e) {
			e.printStackTrace();
			this.owner.emvCmdHolder.onError(105, "文件系统错误");
		}

	}
}
