/*
 * Removes one EMV application identifier by converting the hex string to bytes and passing it to
 * the EMV module's removeAid. A null or empty string is rejected with code 1 before the module is
 * fetched. Success is reported through pbocParamHolder.onCancel and exceptions through onError
 * with code 0.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.pos.sdk.driver.device.emv.EmvKernel;
import com.pos.sdk.util.ByteConverter;

class DeleteAidTask implements Runnable {
    private final String aidHex;
    final ReaderDevice owner;

    DeleteAidTask(ReaderDevice owner, String aidHex) {
        this.owner = owner;
        this.aidHex = aidHex;
    }

    public void run() {
        try {
            if (this.aidHex == null || this.aidHex.equals("")) {
                this.owner.pbocParamHolder.onError(1, "接口参数错误");
                return;
            }

            EmvKernel emvKernel = (EmvKernel)this.owner.serviceManager.getModule(AppConstants.COMMON_EMV);
            System.out.println(this.aidHex);
            emvKernel.removeAid(ByteConverter.hexToBytes(aidHex));
            this.owner.pbocParamHolder.onCancel();
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.pbocParamHolder.onError(0, "删除AID失败");
        }

    }
}
