package com.b.d.flow;

import com.chinaums.umsicc.api.param.SignInfo;
import com.ralritro.api.AppConstants;
import com.ralritro.key.KeyManager;
import com.pos.sdk.util.ByteConverter;

/**
 * Reads the three SignInfo records of an index via deriveMac with keyText as input, then rebuilds
 * the id, process flag and flow data.
 */
class ReadSignInfoTask implements Runnable {
    final ReaderDevice device;
    private final String keyText;
    private final int signIndex;

    ReadSignInfoTask(ReaderDevice device, int i, String str) {
        this.device = device;
        this.signIndex = i;
        this.keyText = str;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            KeyManager keyManager = (KeyManager) this.device.serviceManager.getModule(AppConstants.COMMON_STORE);
            byte[] bArr = null;
            byte[] bArr2 = null;
            byte[] bArr3 = null;
            SignInfo signInfo = new SignInfo();
            // If any record read fails, an empty SignInfo (empty strings, zero-length data) is
            // delivered as a normal read, not an error.
            try {
                bArr = keyManager.deriveMac("SignInfo1" + this.signIndex, 0, this.keyText.getBytes(), new byte[0]);
                bArr2 = keyManager.deriveMac("SignInfo2" + this.signIndex, 0, this.keyText.getBytes(), new byte[0]);
                bArr3 = keyManager.deriveMac("SignInfo3" + this.signIndex, 0, this.keyText.getBytes(), new byte[0]);
            } catch (Exception e) {
                e.printStackTrace();
                signInfo.id = "";
                signInfo.processFlag = "";
                signInfo.signFlowData = new byte[0];
                this.device.emvCmdHolder.onSignInfo(signInfo);
                return;
            }
            // Each record starts with the 6-byte id; the second record also carries the process flag
            byte[] bArr4 = new byte[6];
            System.arraycopy(bArr, 0, bArr4, 0, bArr4.length);
            String str = new String(bArr4, "GBK");
            // The process flag is the single byte after the id in record 2, decoded with the
            // default charset. Flow data in record 2 starts at offset 7.
            String str2 = new String(new byte[]{bArr2[6]});
            // A record shorter than these offsets throws here and reports error 105.
            byte[] bArr5 = new byte[bArr.length - 6];
            System.arraycopy(bArr, 6, bArr5, 0, bArr5.length);
            byte[] bArr6 = new byte[bArr2.length - 7];
            System.arraycopy(bArr2, 7, bArr6, 0, bArr6.length);
            byte[] bArr7 = new byte[bArr3.length - 6];
            System.arraycopy(bArr3, 6, bArr7, 0, bArr7.length);
            // Example: records of 806, 207 and 6 bytes give 800 + 200 + 0 = 1000 bytes of flow
            // data.
            byte[] concat = ByteConverter.concat(ByteConverter.concat(bArr5, bArr6), bArr7);
            signInfo.id = str;
            signInfo.processFlag = str2;
            signInfo.signFlowData = concat;
            this.device.emvCmdHolder.onSignInfo(signInfo);
        } catch (Exception e2) {
            e2.printStackTrace();
            this.device.emvCmdHolder.onError(105, "文件系统错误");
        }
    }
}
