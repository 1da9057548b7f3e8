/*
 * Appends one record to a slot's file as GBK text built by the owner's flowRecordToString,
 * creating the file first if it can't be counted. The store's write result decides between onEject
 * and an error code.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.chinaums.umsicc.api.param.FlowRecord;
import com.ralritro.key.RecordStore;
import com.ralritro.key.WriteResult;

class FailOffRecordSaveTask implements Runnable {
	private final int slot;
	private final FlowRecord record;
	final ReaderDevice owner;

	FailOffRecordSaveTask(ReaderDevice owner, int slot, FlowRecord record) {
		this.owner = owner;
		this.slot = slot;
		this.record = record;
	}

	@Override
	public void run() {
		try {
			RecordStore store = (RecordStore) this.owner.serviceManager.getModule(AppConstants.COMMON_STORE);
			try {
				// The count is discarded; this call only checks that the file can be opened, and a
				// failure leads to createFile.
				store.getRecordCount("FailOffRCS" + this.slot);
			} catch (Exception e) {
				e.printStackTrace();
				store.createFile("FailOffRCS" + this.slot, 1024, 0, 6, 100, 4);
			}

			String recordText = this.owner.flowRecordToString(this.record);
			WriteResult result = store.appendRecord("FailOffRCS" + this.slot, recordText.getBytes("GBK"));
			// SUCCESS calls onEject and FIEL_OS_ERROR reports 105. Any other result reports 106,
			// and a thrown exception also reports 105.
			if (result == WriteResult.SUCCESS) {
				this.owner.emvCmdHolder.onEject();
			} else if (result == WriteResult.FIEL_OS_ERROR) {
				this.owner.emvCmdHolder.onError(105, "文件系统错误");
			} else {
				this.owner.emvCmdHolder.onError(106, "记录长度超限");
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.owner.emvCmdHolder.onError(105, "文件系统错误");
		}

	}
}
