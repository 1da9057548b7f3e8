package com.b.d.flow;

import com.chinaums.umsicc.api.param.SignInfo;
import com.ralritro.api.AppConstants;
import com.ralritro.key.KeyManager;
import com.ralritro.key.WriteResult;
import com.pos.sdk.util.ByteConverter;

/**
 * Writes flow data for an index with generateKey, using SaveSignInfoTask's three-record layout.
 * There is no 2048-byte check and no creation of missing records.
 */
class UpdateSignInfoTask implements Runnable {
    final ReaderDevice device;
    private final SignInfo signInfo;
    private final int signIndex;

    UpdateSignInfoTask(ReaderDevice device, SignInfo signInfo, int i) {
        this.device = device;
        this.signInfo = signInfo;
        this.signIndex = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            KeyManager keyManager = (KeyManager) this.device.serviceManager.getModule(AppConstants.COMMON_STORE);
            int length = this.signInfo.signFlowData.length;
            byte[] bytes = this.signInfo.id.getBytes("GBK");
            byte[] bArr = (byte[]) bytes.clone();
            byte[] bArr2 = (byte[]) bytes.clone();
            byte[] bArr3 = (byte[]) bytes.clone();
            // The flow data is spread over three records of at most 800 bytes each, every record prefixed with the id
            if (length <= 800) {
                bArr = ByteConverter.concat(bytes, this.signInfo.signFlowData);
                bArr2 = ByteConverter.concat(bytes, this.signInfo.processFlag.getBytes("GBK"));
            } else if (length <= 1600) {
                // Example: 1200 bytes gives id+800 in record 1, id+flag+400 in record 2, and the
                // id alone in record 3.
                byte[] bArr4 = new byte[800];
                System.arraycopy(this.signInfo.signFlowData, 0, bArr4, 0, bArr4.length);
                byte[] bArr5 = new byte[length - 800];
                System.arraycopy(this.signInfo.signFlowData, 800, bArr5, 0, bArr5.length);
                byte[] concat = ByteConverter.concat(bytes, bArr4);
                bArr2 = ByteConverter.concat(ByteConverter.concat(bytes, this.signInfo.processFlag.getBytes("GBK")), bArr5);
                bArr = concat;
            } else if (length > 1600) {
                // Anything above 1600 bytes puts 800 bytes each in the first two records and the
                // rest after the id in record 3.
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
            // The id bytes are also passed as a separate argument to every generateKey call,
            // besides the record content.
            WriteResult generateKey = keyManager.generateKey("SignInfo1" + this.signIndex, 0, bytes, new byte[0], bArr);
            WriteResult generateKey2 = keyManager.generateKey("SignInfo2" + this.signIndex, 0, bytes, new byte[0], bArr2);
            WriteResult generateKey3 = keyManager.generateKey("SignInfo3" + this.signIndex, 0, bytes, new byte[0], bArr3);
            // All three must succeed. A file-system error in any reports 105, other failures 106,
            // and exceptions 105.
            if (generateKey == WriteResult.SUCCESS && generateKey2 == WriteResult.SUCCESS && generateKey3 == WriteResult.SUCCESS) {
                this.device.emvCmdHolder.onSignCancel();
            } else if (generateKey == WriteResult.FIEL_OS_ERROR || generateKey2 == WriteResult.FIEL_OS_ERROR || generateKey3 == WriteResult.FIEL_OS_ERROR) {
                this.device.emvCmdHolder.onError(105, "文件系统错误");
            } else {
                this.device.emvCmdHolder.onError(106, "记录长度超限");
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.device.emvCmdHolder.onError(105, "文件系统错误");
        }
    }
}
