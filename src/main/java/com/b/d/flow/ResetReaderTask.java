/*
 * Cancels the card read first and the PIN input second, then reports onInit. If either cancel
 * throws, the remaining steps are skipped and error 0 is reported.
 */
package com.b.d.flow;

/**
 * Brings the reader back to its idle state: a pending card read and a pending PIN entry are
 * cancelled.
 */
class ResetReaderTask implements Runnable {
    final ReaderDevice owner;

    ResetReaderTask(ReaderDevice owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            this.owner.cancelCardRead();
            this.owner.cancelPinInput();
            this.owner.emvCmdHolder.onInit();
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.emvCmdHolder.onError(0, "读卡器复位失败");
        }
    }
}
