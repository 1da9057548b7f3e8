/*
 * Fetches the EMV kernel module and reads the CA key at the given offset, passing a null RID. The
 * key bytes are stored as hex in a PukParam, which goes to pbocParamHolder.onPukParam. Any
 * exception reports error 0.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.pos.sdk.driver.device.emv.EmvKernel;
import com.pos.sdk.util.ByteConverter;
import com.chinaums.umsicc.api.param.PukParam;

/**
 * Reads the CA public key at the offset from the EMV kernel and hands it over in hex under
 * "PukContent", the form SetPublicKeyTask takes.
 */
class SelectPukTask implements Runnable {
    final ReaderDevice owner;
    private final int offset;

    SelectPukTask(ReaderDevice owner, int offset) {
        this.owner = owner;
        this.offset = offset;
    }

    @Override
    public void run() {
        try {
            EmvKernel emvKernel = (EmvKernel) this.owner.serviceManager.getModule(AppConstants.COMMON_EMV);
            PukParam pukParam = new PukParam();
            // The hex string is the only map entry, so a receiver looking up other keys finds
            // nothing.
            pukParam.getPukParam().put("PukContent", ByteConverter.toHexString(emvKernel.readCaKey(null, this.offset)));
            this.owner.pbocParamHolder.onPukParam(pukParam);
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.pbocParamHolder.onError(0, "查询公钥失败");
        }
    }
}
