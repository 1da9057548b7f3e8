/*
 * Reports through onStatusCode how many records the slot's "FailOffRCS" file holds.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.ralritro.key.RecordStore;

class FailOffRecordCountTask implements Runnable {
	private final int slot;
	final ReaderDevice owner;

	FailOffRecordCountTask(ReaderDevice owner, int slot) {
		this.owner = owner;
		this.slot = slot;
	}

	@Override
	public void run() {
		try {
			RecordStore store = (RecordStore) this.owner.serviceManager.getModule(AppConstants.COMMON_STORE);
			int count = 0;
			try {
				// If counting fails, the file is created with the same parameters the other tasks
				// use. The count stays 0, so a missing file reports zero rather than an error.
				count = store.getRecordCount("FailOffRCS" + this.slot);
			} catch (Exception e) {
				e.printStackTrace();
				store.createFile("FailOffRCS" + this.slot, 1024, 0, 6, 100, 4);
			}

			this.owner.emvCmdHolder.onStatusCode(count);
		} catch (Exception e) {
			e.printStackTrace();
			this.owner.emvCmdHolder.onError(105, "失败脱机流水记录数读取错误");
		}

	}
}
