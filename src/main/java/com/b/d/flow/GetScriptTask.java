package com.b.d.flow;

import com.pos.adapter.model.store.StoreRecord;

/**
 * Reads record 1 of a slot and decodes it as GBK, as SaveScriptTask encodes it. Any failure reports
 * error 105.
 */
class GetScriptTask implements Runnable {
    final ReaderDevice device;
    private final int slot;

    GetScriptTask(ReaderDevice device, int slot) {
        this.device = device;
        this.slot = slot;
    }

    @Override
    public void run() {
        try {
            String script = new String(this.device.readStoreRecordWithIndex(this.slot, 1, new StoreRecord()), "GBK");
            this.device.emvCmdHolder.onAccount(script);
        } catch (Exception e) {
            e.printStackTrace();
            this.device.emvCmdHolder.onError(105, "获取脚本信息发生异常");
        }
    }
}
