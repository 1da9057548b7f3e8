/*
 * Reads field 1 of the slot with readStoreField, decodes it as GBK and reports the text through
 * onNotify. Any exception from the read or the decoding reports error 0.
 */
package com.b.d.flow;

/**
 * Reads the void info, field 1 of the slot's field record.
 */
class GetVoidInfoTask implements Runnable {
    final ReaderDevice owner;
    private final int slot;

    GetVoidInfoTask(ReaderDevice owner, int slot) {
        this.owner = owner;
        this.slot = slot;
    }

    @Override
    public void run() {
        try {
            this.owner.emvCmdHolder.onNotify(new String(this.owner.readStoreField(this.slot, 1), "GBK"));
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.emvCmdHolder.onError(0, "获取撤销信息失败");
        }
    }
}
