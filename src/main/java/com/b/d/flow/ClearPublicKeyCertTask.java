/*
 * Writes an empty StoreRecord with no data at index 2 of the slot through the owner's
 * writeStoreRecordWithIndex, and reports onDataEnd when that returns true.
 */
package com.b.d.flow;

import com.pos.adapter.model.store.StoreRecord;

/**
 * Empties record 2 of the slot, the public-key certificate.
 */
class ClearPublicKeyCertTask implements Runnable {
    final ReaderDevice owner;
    private final int slot;

    ClearPublicKeyCertTask(ReaderDevice owner, int slot) {
        this.owner = owner;
        this.slot = slot;
    }

    @Override
    public void run() {
        try {
            if (this.owner.writeStoreRecordWithIndex(this.slot, 2, new StoreRecord(), new byte[0])) {
                this.owner.emvCmdHolder.onDataEnd();
            } else {
                // A false return and an exception both end in onError code 105 with the same
                // message, so the host cannot tell them apart.
                this.owner.emvCmdHolder.onError(105, "清除公钥证书发生异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.emvCmdHolder.onError(105, "清除公钥证书发生异常");
        }
    }
}
