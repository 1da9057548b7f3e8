/*
 * Resets the three SignInfo records of one sign index by calling createFile on each, with the
 * names and parameters SaveSignInfoTask uses when the records are missing. Success reports
 * onAbort, and any exception reports error 0.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.ralritro.key.RecordStore;

class ClearSignInfoTask implements Runnable {
    final ReaderDevice device;
    private final int signIndex;

    ClearSignInfoTask(ReaderDevice device, int signIndex) {
        this.device = device;
        this.signIndex = signIndex;
    }

    @Override
    public void run() {
        try {
            RecordStore store = (RecordStore) this.device.serviceManager.getModule(AppConstants.COMMON_STORE);
            // Each name is the record number followed by the index, so index 5 gives SignInfo15.
            store.createFile("SignInfo1" + this.signIndex, 1024, 0, 6, 100, 4);
            store.createFile("SignInfo2" + this.signIndex, 1024, 0, 6, 100, 4);
            store.createFile("SignInfo3" + this.signIndex, 1024, 0, 6, 100, 4);
            this.device.emvCmdHolder.onAbort();
        } catch (Exception e) {
            e.printStackTrace();
            this.device.emvCmdHolder.onError(0, "清除签名信息失败");
        }
    }
}
