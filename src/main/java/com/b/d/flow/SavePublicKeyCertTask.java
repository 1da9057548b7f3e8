/*
 * Writes the given bytes into index 2 of the slot's store record through
 * writeStoreRecordWithIndex, the record GetPublicKeyCertTask reads back. Success is reported
 * through onPinCancel. A false result and an exception both report error 105.
 */
package com.b.d.flow;

import com.pos.adapter.model.store.StoreRecord;

/**
 * Saves the public-key certificate of the slot in record 2 of the store record.
 */
class SavePublicKeyCertTask implements Runnable {
    final ReaderDevice owner;
    private final int slot;
    private final byte[] data;

    SavePublicKeyCertTask(ReaderDevice owner, int slot, byte[] data) {
        this.owner = owner;
        this.slot = slot;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            if (this.owner.writeStoreRecordWithIndex(this.slot, 2, new StoreRecord(), this.data)) {
                this.owner.emvCmdHolder.onPinCancel();
            } else {
                this.owner.emvCmdHolder.onError(105, "保存公钥证书发生异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.emvCmdHolder.onError(105, "保存公钥证书发生异常");
        }
    }
}
