package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.ralritro.key.RecordStore;

/**
 * Reports the key version of the first SignInfo record as the count for this index.
 */
class CountSignInfoTask implements Runnable {
    final ReaderDevice device;
    private final int signIndex;

    CountSignInfoTask(ReaderDevice device, int signIndex) {
        this.device = device;
        this.signIndex = signIndex;
    }

    @Override
    public void run() {
        try {
            RecordStore store = (RecordStore) this.device.serviceManager.getModule(AppConstants.COMMON_STORE);
            int count = 0;
            // If that record cannot be read, the slot is cleared (created) and the count stays 0. A
            // missing record therefore reports 0 rather than an error.
            try {
                count = store.getRecordCount("SignInfo1" + this.signIndex);
            } catch (Exception e) {
                e.printStackTrace();
                this.device.clearSignInfo(this.signIndex);
            }
            this.device.emvCmdHolder.onProgress(count);
        } catch (Exception e2) {
            e2.printStackTrace();
            this.device.emvCmdHolder.onError(0, "获取签名信息数量失败");
        }
    }
}
