/*
 * Writes an empty string to field 1 of the slot through writeStoreField and reports onEnd when it
 * returns true.
 */
package com.b.d.flow;

/**
 * Clears the void info, field 1 of the slot's field record.
 */
class ClearVoidInfoTask implements Runnable {
    final ReaderDevice owner;
    private final int slot;

    ClearVoidInfoTask(ReaderDevice owner, int slot) {
        this.owner = owner;
        this.slot = slot;
    }

    @Override
    public void run() {
        try {
            if (this.owner.writeStoreField(this.slot, 1, "")) {
                this.owner.emvCmdHolder.onEnd();
            } else {
                // A false return and an exception both report onError code 0 with the same
                // message.
                this.owner.emvCmdHolder.onError(0, "清除撤销信息失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.emvCmdHolder.onError(0, "清除撤销信息失败");
        }
    }
}
