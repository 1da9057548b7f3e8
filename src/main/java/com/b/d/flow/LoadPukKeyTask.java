/*
 * Converts the hex RID to bytes and asks the EMV kernel, fetched from the service manager, to
 * remove the CA key with that RID and key index. It then reports completion to pbocParamHolder.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.pos.sdk.driver.device.emv.EmvKernel;
import com.pos.sdk.util.ByteConverter;

/**
 * Sends the CA public key given by its hex RID and its key index to the EMV kernel.
 */
class LoadPukKeyTask implements Runnable {
    final ReaderDevice owner;
    private final String rid;
    private final byte keyIndex;

    LoadPukKeyTask(ReaderDevice owner, String rid, byte keyIndex) {
        this.owner = owner;
        this.rid = rid;
        this.keyIndex = keyIndex;
    }

    @Override
    public void run() {
        try {
            // A null or empty RID is rejected with error 1 before the kernel is touched. Any
            // exception from the conversion or the kernel reports error 0.
            if (this.rid == null || this.rid.equals("")) {
                this.owner.pbocParamHolder.onError(1, "接口参数错误");
                return;
            }
            EmvKernel emvKernel = (EmvKernel) this.owner.serviceManager.getModule(AppConstants.COMMON_EMV);
            emvKernel.removeCaKey(ByteConverter.hexToBytes(this.rid), this.keyIndex);
            this.owner.pbocParamHolder.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.pbocParamHolder.onError(0, "加载公钥失败");
        }
    }
}
