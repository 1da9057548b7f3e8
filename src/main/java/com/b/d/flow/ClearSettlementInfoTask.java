/*
 * Writes an empty StoreRecord with no data at index 3 of the slot through
 * writeStoreRecordWithIndex; a true return is reported to the EMV command holder as onRetry.
 */
package com.b.d.flow;

import com.pos.adapter.model.store.StoreRecord;

/**
 * Empties record 3 of the slot, the settlement totals.
 */
class ClearSettlementInfoTask implements Runnable {
    final ReaderDevice owner;
    private final int slot;

    ClearSettlementInfoTask(ReaderDevice owner, int slot) {
        this.owner = owner;
        this.slot = slot;
    }

    @Override
    public void run() {
        try {
            if (this.owner.writeStoreRecordWithIndex(this.slot, 3, new StoreRecord(), new byte[0])) {
                this.owner.emvCmdHolder.onRetry();
            } else {
                // A false return and an exception give the same onError code 105 and message, so
                // the two cannot be told apart.
                this.owner.emvCmdHolder.onError(105, "清除结算信息发生异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.emvCmdHolder.onError(105, "清除结算信息发生异常");
        }
    }
}
