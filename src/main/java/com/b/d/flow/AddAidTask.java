/*
 * Adds one EMV application identifier to the kernel. It reads the hex string stored under
 * "aidContent" in the AidParam map, converts it to bytes and hands it to the EMV module fetched
 * from the owner's service manager. Success is reported through pbocParamHolder.onStart and any
 * exception through onError with code 0.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.pos.sdk.driver.device.emv.EmvData;
import com.pos.sdk.driver.device.emv.EmvKernel;
import com.pos.sdk.util.ByteConverter;
import com.chinaums.umsicc.api.param.AidParam;

class AddAidTask implements Runnable {
    private final AidParam aidParam;
    final ReaderDevice owner;

    AddAidTask(ReaderDevice owner, AidParam aidParam) {
        this.owner = owner;
        this.aidParam = aidParam;
    }

    public void run() {
        try {
            EmvKernel emvKernel = (EmvKernel)this.owner.serviceManager.getModule(AppConstants.COMMON_EMV);
            new EmvData();
            emvKernel.addAid(ByteConverter.hexToBytes((String)this.aidParam.getAidParam().get("aidContent")));
            this.owner.pbocParamHolder.onStart();
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.pbocParamHolder.onError(0, "添加AID失败");
        }

    }
}
