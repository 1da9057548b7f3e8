/*
 * Stores a script for a slot. It writes "1" to tag 24374, which ClearScriptTask resets to "0",
 * then writes the script's GBK bytes as record 1, the record GetScriptTask decodes. Success
 * reports onSendEnd, while a false write or any exception reports error 105.
 */
package com.b.d.flow;

import com.pos.adapter.model.store.StoreRecord;

class SaveScriptTask implements Runnable {
    final ReaderDevice device;
    private final String script;
    private final int slot;

    SaveScriptTask(ReaderDevice device, int slot, String script) {
        this.device = device;
        this.slot = slot;
        this.script = script;
    }

    @Override
    public void run() {
        try {
            this.device.writeTagWithIndex(this.slot, 24374, "1".getBytes());
            byte[] bytes = this.script.getBytes("GBK");
            StoreRecord storeRecord = new StoreRecord();
            if (this.device.writeStoreRecordWithIndex(this.slot, 1, storeRecord, bytes)) {
                this.device.emvCmdHolder.onSendEnd();
            } else {
                this.device.emvCmdHolder.onError(105, "保存脚本信息发生异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.device.emvCmdHolder.onError(105, "保存脚本信息发生异常");
        }
    }
}
