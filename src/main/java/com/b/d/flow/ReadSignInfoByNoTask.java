package com.b.d.flow;

import com.chinaums.umsicc.api.param.SignInfo;
import com.ralritro.api.AppConstants;
import com.ralritro.key.KeyManager;
import com.pos.sdk.util.ByteConverter;

/**
 * Same reassembly as ReadSignInfoTask, except each record is read with the caller's mode and empty
 * inputs instead of keyText.
 */
class ReadSignInfoByNoTask implements Runnable {
    final ReaderDevice device;
    private final int mode;
    private final int signIndex;

    ReadSignInfoByNoTask(ReaderDevice device, int i, int i2) {
        this.device = device;
        this.signIndex = i;
        this.mode = i2;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            KeyManager keyManager = (KeyManager) this.device.serviceManager.getModule(AppConstants.COMMON_STORE);
            byte[] bArr = null;
            byte[] bArr2 = null;
            byte[] bArr3 = null;
            SignInfo signInfo = new SignInfo();
            // Any read failure yields an empty SignInfo through onSignInfo rather than an
            // error callback.
            try {
                bArr = keyManager.deriveMac("SignInfo1" + this.signIndex, this.mode, new byte[0], new byte[0]);
                bArr2 = keyManager.deriveMac("SignInfo2" + this.signIndex, this.mode, new byte[0], new byte[0]);
                bArr3 = keyManager.deriveMac("SignInfo3" + this.signIndex, this.mode, new byte[0], new byte[0]);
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
            // Byte 6 of record 2 is the process flag; flow data there resumes at offset 7.
            String str2 = new String(new byte[]{bArr2[6]});
            // Records shorter than 6 bytes (7 for record 2) throw and report error 105.
            byte[] bArr5 = new byte[bArr.length - 6];
            System.arraycopy(bArr, 6, bArr5, 0, bArr5.length);
            byte[] bArr6 = new byte[bArr2.length - 7];
            System.arraycopy(bArr2, 7, bArr6, 0, bArr6.length);
            byte[] bArr7 = new byte[bArr3.length - 6];
            System.arraycopy(bArr3, 6, bArr7, 0, bArr7.length);
            // Example: records of 806, 807 and 406 bytes give 800 + 800 + 400 = 2000 bytes.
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
