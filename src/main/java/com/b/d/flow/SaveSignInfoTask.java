/*
 * Saves one SignInfo under a sign index as one appended record in each of three files, named
 * SignInfo1 to SignInfo3 followed by the index. It checks the flow data size, makes sure the files
 * exist and splits the data into records. It then appends all three and maps the three write
 * results to one callback, and ReadSignInfoTask reverses this layout.
 */
package com.b.d.flow;

import com.chinaums.umsicc.api.param.SignInfo;
import com.ralritro.api.AppConstants;
import com.ralritro.key.RecordStore;
import com.ralritro.key.WriteResult;
import com.pos.sdk.util.ByteConverter;

class SaveSignInfoTask implements Runnable {
    final ReaderDevice device;
    private final SignInfo signInfo;
    private final int signIndex;

    SaveSignInfoTask(ReaderDevice device, SignInfo signInfo, int signIndex) {
        this.device = device;
        this.signInfo = signInfo;
        this.signIndex = signIndex;
    }

    @Override
    public void run() {
        try {
            // Flow data over 2048 bytes is rejected with error 1 before the store is touched;
            // exactly 2048 bytes passes.
            if (this.signInfo.signFlowData.length > 2048) {
                this.device.emvCmdHolder.onError(1, "签名流水数据超过2048");
                return;
            }
            RecordStore store = (RecordStore) this.device.serviceManager.getModule(AppConstants.COMMON_STORE);
            // getRecordCount acts as an existence probe; its exception triggers creation of all
            // three records with fixed parameters.
            try {
                store.getRecordCount("SignInfo1" + this.signIndex);
            } catch (Exception e) {
                e.printStackTrace();
                store.createFile("SignInfo1" + this.signIndex, 1024, 0, 6, 100, 4);
                store.createFile("SignInfo2" + this.signIndex, 1024, 0, 6, 100, 4);
                store.createFile("SignInfo3" + this.signIndex, 1024, 0, 6, 100, 4);
            }
            // Each record starts as the id alone, so a record that gets no flow data, such as the
            // third one for 1000 bytes, is still appended with just the id.
            int length = this.signInfo.signFlowData.length;
            byte[] idBytes = this.signInfo.id.getBytes("GBK");
            byte[] record1 = idBytes.clone();
            byte[] record2 = idBytes.clone();
            byte[] record3 = idBytes.clone();
            // The flow data is spread over three records of at most 800 bytes each, every record prefixed with the id
            if (length <= 800) {
                record1 = ByteConverter.concat(idBytes, this.signInfo.signFlowData);
                record2 = ByteConverter.concat(idBytes, this.signInfo.processFlag.getBytes("GBK"));
            } else if (length <= 1600) {
                // For 1000 bytes, part1 holds bytes 0 to 799 and goes into record 1. part2 holds
                // the 200 bytes from offset 800 and goes into record 2, after the id and flag.
                byte[] part1 = new byte[800];
                System.arraycopy(this.signInfo.signFlowData, 0, part1, 0, part1.length);
                byte[] part2 = new byte[length - 800];
                System.arraycopy(this.signInfo.signFlowData, 800, part2, 0, part2.length);
                byte[] joined = ByteConverter.concat(idBytes, part1);
                record2 = ByteConverter.concat(ByteConverter.concat(idBytes, this.signInfo.processFlag.getBytes("GBK")), part2);
                record1 = joined;
            } else if (length > 1600) {
                byte[] part1 = new byte[800];
                System.arraycopy(this.signInfo.signFlowData, 0, part1, 0, part1.length);
                byte[] part2 = new byte[800];
                System.arraycopy(this.signInfo.signFlowData, 800, part2, 0, part2.length);
                // Under the 2048 limit, part3 holds 1 to 448 bytes; 2048 bytes of flow data give
                // 448.
                byte[] part3 = new byte[length - 1600];
                System.arraycopy(this.signInfo.signFlowData, 1600, part3, 0, part3.length);
                byte[] joined = ByteConverter.concat(idBytes, part1);
                record2 = ByteConverter.concat(ByteConverter.concat(idBytes, this.signInfo.processFlag.getBytes("GBK")), part2);
                record3 = ByteConverter.concat(idBytes, part3);
                record1 = joined;
            }
            // All three appends run even when an earlier one did not succeed.
            WriteResult result1 = store.appendRecord("SignInfo1" + this.signIndex, record1);
            WriteResult result2 = store.appendRecord("SignInfo2" + this.signIndex, record2);
            WriteResult result3 = store.appendRecord("SignInfo3" + this.signIndex, record3);
            // Only three SUCCESS results give onSignDone. Any FIEL_OS_ERROR takes precedence over
            // other results and gives 105, and any other mix gives 106.
            if (result1 == WriteResult.SUCCESS && result2 == WriteResult.SUCCESS && result3 == WriteResult.SUCCESS) {
                this.device.emvCmdHolder.onSignDone();
            } else if (result1 == WriteResult.FIEL_OS_ERROR || result2 == WriteResult.FIEL_OS_ERROR || result3 == WriteResult.FIEL_OS_ERROR) {
                this.device.emvCmdHolder.onError(105, "文件系统错误");
            } else {
                this.device.emvCmdHolder.onError(106, "记录长度超限");
            }
        } catch (Exception e2) {
            // Exceptions here, including those from createFile or GBK encoding, report 105.
            e2.printStackTrace();
            this.device.emvCmdHolder.onError(105, "文件系统错误");
        }
    }
}
