/*
 * Clears the stored script of a slot. It writes "0" to tag 24374, where SaveScriptTask writes "1",
 * then overwrites record 1 with a single space. Success reports onAccountDone, while a false write
 * result or any exception reports error 105.
 */
package com.b.d.flow;

import com.pos.adapter.model.store.StoreRecord;

class ClearScriptTask implements Runnable {
    final ReaderDevice device;
    private final int slot;

    ClearScriptTask(ReaderDevice device, int slot) {
        this.device = device;
        this.slot = slot;
    }

    @Override
    public void run() {
        try {
            this.device.writeTagWithIndex(this.slot, 24374, "0".getBytes());
            byte[] bytes = " ".getBytes();
            StoreRecord storeRecord = new StoreRecord();
            if (this.device.writeStoreRecordWithIndex(this.slot, 1, storeRecord, bytes)) {
                this.device.emvCmdHolder.onAccountDone();
            } else {
                this.device.emvCmdHolder.onError(105, "清除脚本信息发生异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.device.emvCmdHolder.onError(105, "清除脚本信息发生异常");
        }
    }
}
