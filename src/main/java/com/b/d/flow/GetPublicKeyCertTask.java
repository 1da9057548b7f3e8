/*
 * Reads the certificate bytes through readStoreRecordWithIndex with index 2 and hands them
 * unchanged to emvCmdHolder.onSendData. Any exception from the read reports error 105.
 */
package com.b.d.flow;

import com.pos.adapter.model.store.StoreRecord;

/**
 * Reads the public-key certificate of the slot, record 2 of the store record.
 */
class GetPublicKeyCertTask implements Runnable {
    final ReaderDevice owner;
    private final int slot;

    GetPublicKeyCertTask(ReaderDevice owner, int slot) {
        this.owner = owner;
        this.slot = slot;
    }

    @Override
    public void run() {
        try {
            this.owner.emvCmdHolder.onSendData(this.owner.readStoreRecordWithIndex(this.slot, 2, new StoreRecord()));
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.emvCmdHolder.onError(105, "获取公钥证书发生异常");
        }
    }
}
