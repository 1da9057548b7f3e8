/*
 * Calls createFile for the slot's file, named "FailOffRCS" plus the slot number, and reports
 * onListEnd when that succeeds. Any exception reports code 105.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.ralritro.key.RecordStore;

class FailOffRecordClearTask implements Runnable {
	private final int slot;
	final ReaderDevice owner;

	FailOffRecordClearTask(ReaderDevice owner, int slot) {
		this.owner = owner;
		this.slot = slot;
	}

	@Override
	public void run() {
		try {
			((RecordStore) this.owner.serviceManager.getModule(AppConstants.COMMON_STORE))
					.createFile("FailOffRCS" + this.slot, 1024, 0, 6, 100, 4);
			this.owner.emvCmdHolder.onListEnd();
		} catch (Exception e) {
			e.printStackTrace();
			this.owner.emvCmdHolder.onError(105, "清除失败脱机流水失败");
		}

	}
}
