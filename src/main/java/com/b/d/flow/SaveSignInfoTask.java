package com.b.d.flow;

import com.chinaums.umsicc.api.param.SignInfo;
import com.ralritro.api.AppConstants;
import com.ralritro.key.KeyManager;
import com.ralritro.key.WriteResult;
import com.pos.sdk.util.ByteConverter;

/**
 * Saves signature flow data for an index into three keyed records, first creating them if the
 * first record does not exist.
 */
class SaveSignInfoTask implements Runnable {
    final ReaderDevice device;
    private final SignInfo signInfo;
    private final int signIndex;

    SaveSignInfoTask(ReaderDevice device, SignInfo signInfo, int i) {
        this.device = device;
        this.signInfo = signInfo;
        this.signIndex = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // Data longer than 2048 bytes is rejected with code 1 before any record is touched.
            if (this.signInfo.signFlowData.length > 2048) {
                this.device.emvCmdHolder.onError(1, "签名流水数据超过2048");
                return;
            }
            KeyManager keyManager = (KeyManager) this.device.serviceManager.getModule(AppConstants.COMMON_STORE);
            // getKeyVersion acts as an existence probe; its exception triggers creation of all
            // three records with fixed parameters.
            try {
                keyManager.getKeyVersion("SignInfo1" + this.signIndex);
            } catch (Exception e) {
                e.printStackTrace();
                keyManager.setKeyParams("SignInfo1" + this.signIndex, 1024, 0, 6, 100, 4);
                keyManager.setKeyParams("SignInfo2" + this.signIndex, 1024, 0, 6, 100, 4);
                keyManager.setKeyParams("SignInfo3" + this.signIndex, 1024, 0, 6, 100, 4);
            }
            int length = this.signInfo.signFlowData.length;
            byte[] bytes = this.signInfo.id.getBytes("GBK");
            // Each record defaults to the id bytes alone, so unused records still carry the id
            // prefix the readers strip.
            byte[] bArr = (byte[]) bytes.clone();
            byte[] bArr2 = (byte[]) bytes.clone();
            byte[] bArr3 = (byte[]) bytes.clone();
            // The flow data is spread over three records of at most 800 bytes each, every record prefixed with the id
            if (length <= 800) {
                bArr = ByteConverter.concat(bytes, this.signInfo.signFlowData);
                bArr2 = ByteConverter.concat(bytes, this.signInfo.processFlag.getBytes("GBK"));
            } else if (length <= 1600) {
                // Example: 1000 bytes gives id+800 in record 1, id+flag+200 in record 2, and the
                // id alone in record 3.
                byte[] bArr4 = new byte[800];
                System.arraycopy(this.signInfo.signFlowData, 0, bArr4, 0, bArr4.length);
                byte[] bArr5 = new byte[length - 800];
                System.arraycopy(this.signInfo.signFlowData, 800, bArr5, 0, bArr5.length);
                byte[] concat = ByteConverter.concat(bytes, bArr4);
                bArr2 = ByteConverter.concat(ByteConverter.concat(bytes, this.signInfo.processFlag.getBytes("GBK")), bArr5);
                bArr = concat;
            } else if (length > 1600) {
                // Example: 2000 bytes gives id+800, then id+flag+800, then id+400.
                byte[] bArr6 = new byte[800];
                System.arraycopy(this.signInfo.signFlowData, 0, bArr6, 0, bArr6.length);
                byte[] bArr7 = new byte[800];
                System.arraycopy(this.signInfo.signFlowData, 800, bArr7, 0, bArr7.length);
                byte[] bArr8 = new byte[length - 1600];
                System.arraycopy(this.signInfo.signFlowData, 1600, bArr8, 0, bArr8.length);
                byte[] concat2 = ByteConverter.concat(bytes, bArr6);
                bArr2 = ByteConverter.concat(ByteConverter.concat(bytes, this.signInfo.processFlag.getBytes("GBK")), bArr7);
                bArr3 = ByteConverter.concat(bytes, bArr8);
                bArr = concat2;
            }
            WriteResult loadKey = keyManager.loadKey("SignInfo1" + this.signIndex, bArr);
            WriteResult loadKey2 = keyManager.loadKey("SignInfo2" + this.signIndex, bArr2);
            WriteResult loadKey3 = keyManager.loadKey("SignInfo3" + this.signIndex, bArr3);
            // Success needs all three loads to succeed. A file-system error in any load reports
            // 105, other failures 106, and exceptions also 105.
            if (loadKey == WriteResult.SUCCESS && loadKey2 == WriteResult.SUCCESS && loadKey3 == WriteResult.SUCCESS) {
                this.device.emvCmdHolder.onSignDone();
            } else if (loadKey == WriteResult.FIEL_OS_ERROR || loadKey2 == WriteResult.FIEL_OS_ERROR || loadKey3 == WriteResult.FIEL_OS_ERROR) {
                this.device.emvCmdHolder.onError(105, "文件系统错误");
            } else {
                this.device.emvCmdHolder.onError(106, "记录长度超限");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            this.device.emvCmdHolder.onError(105, "文件系统错误");
        }
    }
}
