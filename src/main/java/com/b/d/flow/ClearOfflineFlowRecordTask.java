/*
 * Calls createFile on the store module for the file named "OffRecord" plus the slot, for example
 * "OffRecord3" for slot 3, with fixed size arguments, then reports onClose to the EMV command
 * holder.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.ralritro.key.RecordStore;

class ClearOfflineFlowRecordTask implements Runnable {
	private final int slot;
	final ReaderDevice owner;

	ClearOfflineFlowRecordTask(ReaderDevice owner, int slot) {
		this.owner = owner;
		this.slot = slot;
	}

	@Override
	public void run() {
		try {
			((RecordStore) this.owner.serviceManager.getModule(AppConstants.COMMON_STORE))
					.createFile("OffRecord" + this.slot, 1024, 0, 6, 100, 4);
			this.owner.emvCmdHolder.onClose();
		} catch (Exception e) {
			this.owner.emvCmdHolder.onError(105, "清空流水记录发生异常");
			e.printStackTrace();
		}

	}
}
