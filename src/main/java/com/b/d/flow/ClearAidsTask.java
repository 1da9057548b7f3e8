/*
 * Clears the AIDs through the EMV kernel module fetched from the owner's service manager, then
 * reports onEnd to pbocParamHolder.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.pos.sdk.driver.device.emv.EmvKernel;

/**
 * Removes every AID from the EMV kernel.
 */
class ClearAidsTask implements Runnable {
    final ReaderDevice owner;

    ClearAidsTask(ReaderDevice owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            EmvKernel emvKernel = (EmvKernel) this.owner.serviceManager.getModule(AppConstants.COMMON_EMV);
            emvKernel.clearAids();
            this.owner.pbocParamHolder.onEnd();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a failed module cast, skips onEnd and reports code 0 instead.
            this.owner.pbocParamHolder.onError(0, "清除AID失败");
        }
    }
}
