/*
 * Adds one CA public key to the EMV kernel. The hex string under "PukContent" is converted to
 * bytes and unpacked as tagged data. The values under fixed tags are then read into a CaPublicKey,
 * which is added under its RID. Success is reported through pbocParamHolder.onTimeout and any
 * exception through onError with code 0.
 */
package com.b.d.flow;

import android.util.Log;

import com.ralritro.api.AppConstants;
import com.pos.sdk.driver.device.emv.CaPublicKey;
import com.pos.sdk.driver.device.emv.EmvKernel;
import com.ralritro.api.response.CommandResponse;
import com.pos.sdk.util.ByteConverter;
import com.chinaums.umsicc.api.param.PukParam;

class SetPublicKeyTask implements Runnable {
    private final PukParam pukParam;
    final ReaderDevice owner;

    SetPublicKeyTask(ReaderDevice owner, PukParam pukParam) {
        this.owner = owner;
        this.pukParam = pukParam;
    }

    public void run() {
        try {
            EmvKernel emvKernel = (EmvKernel)this.owner.serviceManager.getModule(AppConstants.COMMON_EMV);
            byte[] data = ByteConverter.hexToBytes((String)this.pukParam.getPukParam().get("PukContent"));
            CommandResponse responseParser = ByteConverter.newCommandResponse();
            responseParser.unpack(data);
            byte[] rid = responseParser.getValue(40710);
            byte[] expLengthTagData = responseParser.getValue(40738);
            int expLength = ByteConverter.bytesToInt(expLengthTagData, 0, expLengthTagData.length, true);
            // keyIndex and veri are read by turning their bytes into hex text and parsing that as
            // decimal, so 0x10 gives 10. A byte whose hex form contains a letter, such as 0x0A,
            // throws NumberFormatException and is reported as a failure.
            int keyIndex = Integer.valueOf(ByteConverter.toHexString(responseParser.getValue(57094)));
            int veri = Integer.valueOf(ByteConverter.toHexString(responseParser.getValue(57095)));
            byte[] mid = responseParser.getValue(57090);
            byte[] exp = responseParser.getValue(57092);
            byte[] keyVeri = responseParser.getValue(57091);
            // Built with the platform default charset.
            String caHashType = new String(responseParser.getValue(57093));
            emvKernel.addCaKey(rid, new CaPublicKey(expLength, keyIndex, veri, mid, exp, keyVeri, caHashType));
            this.owner.pbocParamHolder.onTimeout();
            Log.d("trace", "rid=" + this.pukParam.getPukParam().get("PukContent"));
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.pbocParamHolder.onError(0, "设置公钥失败");
        }

    }
}
