/*
 * Writes the void flag string into field 1 of the slot with writeStoreField, the field
 * GetVoidInfoTask reads back as GBK. Success calls onPause. A false result or an exception reports
 * error 0.
 */
package com.b.d.flow;

/**
 * Saves the void info in field 1 of the slot's field record.
 */
class SaveVoidInfoTask implements Runnable {
    final ReaderDevice owner;
    private final int slot;
    private final String voidFlag;

    SaveVoidInfoTask(ReaderDevice owner, int slot, String voidFlag) {
        this.owner = owner;
        this.slot = slot;
        this.voidFlag = voidFlag;
    }

    @Override
    public void run() {
        try {
            if (this.owner.writeStoreField(this.slot, 1, this.voidFlag)) {
                this.owner.emvCmdHolder.onPause();
            } else {
                this.owner.emvCmdHolder.onError(0, "保存撤销信息失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.emvCmdHolder.onError(0, "保存撤销信息失败");
        }
    }
}
