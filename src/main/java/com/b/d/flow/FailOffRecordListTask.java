/*
 * Reads every record in a slot's file, turns each into a record through the owner's
 * stringArrayToFlowRecord, and delivers the whole list with onList.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.ralritro.key.RecordStore;

import java.util.ArrayList;
import java.util.List;

class FailOffRecordListTask implements Runnable {
	private final int slot;
	final ReaderDevice owner;

	FailOffRecordListTask(ReaderDevice owner, int slot) {
		this.owner = owner;
		this.slot = slot;
	}

	@Override
	public void run() {
		try {
			RecordStore store = (RecordStore) this.owner.serviceManager.getModule(AppConstants.COMMON_STORE);
			int count = 0;
			try {
				// A failed count is only logged and stays 0, so an unreadable file yields an empty
				// list rather than an error.
				count = store.getRecordCount("FailOffRCS" + this.slot);
			} catch (Exception e) {
				e.printStackTrace();
			}

			List records = new ArrayList();
			if (count == 0) {
				this.owner.emvCmdHolder.onList(records);
				return;
			}

			int index;
			// Records are read from index 1 through the count. Each is GBK text split on '|' and
			// copied into a 92-entry array, where unfilled entries stay null.
			for (index = 1; index <= count; ++index) {
				byte[] recordBytes = store.readRecord("FailOffRCS" + this.slot, index, new byte[0], new byte[0]);
				String recordText = new String(recordBytes, "GBK");
				System.out.println(recordText);
				String[] fields = recordText.split("\\|");
				String[] fixedFields = new String[92];
				System.arraycopy(fields, 0, fixedFields, 0, fields.length);
				records.add(this.owner.stringArrayToFlowRecord(fixedFields));
			}

			this.owner.emvCmdHolder.onList(records);
		} catch (Exception e) {
			e.printStackTrace();
			this.owner.emvCmdHolder.onError(105, "文件系统错误");
		}

	}
}
