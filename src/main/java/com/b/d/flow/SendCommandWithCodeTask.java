package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.pos.sdk.driver.device.emv.EmvKernel;
import com.pos.sdk.util.ByteConverter;

/**
 * Sends the CA public key given by its hex RID with the key index in commd to the EMV kernel.
 */
class SendCommandWithCodeTask implements Runnable {
    final ReaderDevice owner;
    private final String index;
    private final byte commd;

    SendCommandWithCodeTask(ReaderDevice owner, String index, byte commd) {
        this.owner = owner;
        this.index = index;
        this.commd = commd;
    }

    @Override
    public void run() {
        try {
            if (this.index == null || this.index.equals("")) {
                this.owner.pbocParamHolder.onError(1, "接口参数错误");
                return;
            }
            EmvKernel emvKernel = (EmvKernel) this.owner.serviceManager.getModule(AppConstants.COMMON_EMV);
            emvKernel.removeCaKey(ByteConverter.hexToBytes(this.index), this.commd);
            this.owner.pbocParamHolder.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.pbocParamHolder.onError(0, "加载公钥失败");
        }
    }
}
