/*
 * Delegates to the VerificationDataBuilder singleton, which returns a 101-byte length-prefixed
 * packet, and passes those bytes to onRecvData. Any exception the builder rethrows reports error
 * 0.
 */
package com.b.d.flow;

/**
 * Builds the terminal verification data with the master-control key index.
 */
class GetTermVerificationDataTask implements Runnable {
    final ReaderDevice owner;
    private final int keyIdx;

    GetTermVerificationDataTask(ReaderDevice owner, int keyIdx) {
        this.owner = owner;
        this.keyIdx = keyIdx;
    }

    @Override
    public void run() {
        try {
            byte[] packet = VerificationDataBuilder.getInstance().buildPacket(this.owner.serviceManager, this.keyIdx);
            this.owner.emvCmdHolder.onRecvData(packet);
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.emvCmdHolder.onError(0, "获取终端验证数据失败");
        }
    }
}
