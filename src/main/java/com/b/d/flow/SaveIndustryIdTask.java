/*
 * Stores an industry id string in field 2 of a slot, the field GetIndustryIdTask reads back. A
 * true result from writeStoreField reports onPinRequest, while a false result or any exception
 * reports error 0.
 */
package com.b.d.flow;

class SaveIndustryIdTask implements Runnable {
    final ReaderDevice device;
    private final String industryId;
    private final int slot;

    SaveIndustryIdTask(ReaderDevice device, int slot, String industryId) {
        this.device = device;
        this.slot = slot;
        this.industryId = industryId;
    }

    @Override
    public void run() {
        try {
            if (this.device.writeStoreField(this.slot, 2, this.industryId)) {
                this.device.emvCmdHolder.onPinRequest();
            } else {
                this.device.emvCmdHolder.onError(0, "保存行业ID失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.device.emvCmdHolder.onError(0, "保存行业ID失败");
        }
    }
}
