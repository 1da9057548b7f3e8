/*
 * Splits SignInfo's flow data into up to three chunks of 800 bytes. Each chunk is prefixed with
 * the GBK id, and the second also with the process flag. Each result overwrites position 0 of
 * SignInfo1 to SignInfo3 plus the sign index through updateRecord. ReadSignInfoByNoTask reverses
 * this layout, and onSignCancel reports that all three writes succeeded.
 */
package com.b.d.flow;

import com.chinaums.umsicc.api.param.SignInfo;
import com.ralritro.api.AppConstants;
import com.ralritro.key.RecordStore;
import com.ralritro.key.WriteResult;
import com.pos.sdk.util.ByteConverter;

/**
 * Writes flow data for an index with updateRecord, using SaveSignInfoTask's three-record layout.
 * There is no 2048-byte check and no creation of missing records.
 */
class UpdateSignInfoTask implements Runnable {
    final ReaderDevice device;
    private final SignInfo signInfo;
    private final int signIndex;

    UpdateSignInfoTask(ReaderDevice device, SignInfo signInfo, int signIndex) {
        this.device = device;
        this.signInfo = signInfo;
        this.signIndex = signIndex;
    }

    @Override
    public void run() {
        try {
            RecordStore store = (RecordStore) this.device.serviceManager.getModule(AppConstants.COMMON_STORE);
            // signInfo, its id, its flow data and its process flag are all used in every branch. A
            // null in any of them throws and reports error 105.
            int length = this.signInfo.signFlowData.length;
            // ReadSignInfoByNoTask takes a 6-byte id and a single flag byte at offset 6, so the id
            // must encode to exactly six GBK bytes and the flag to one.
            byte[] idBytes = this.signInfo.id.getBytes("GBK");
            // Each record starts as a copy of the id alone, so records the data does not reach are
            // rewritten holding only the id.
            byte[] record1 = idBytes.clone();
            byte[] record2 = idBytes.clone();
            byte[] record3 = idBytes.clone();
            // The flow data is spread over three records of at most 800 bytes each, every record prefixed with the id
            if (length <= 800) {
                record1 = ByteConverter.concat(idBytes, this.signInfo.signFlowData);
                record2 = ByteConverter.concat(idBytes, this.signInfo.processFlag.getBytes("GBK"));
            } else if (length <= 1600) {
                // Example: 1200 bytes gives id+800 in record 1, id+flag+400 in record 2, and the
                // id alone in record 3.
                byte[] part1 = new byte[800];
                System.arraycopy(this.signInfo.signFlowData, 0, part1, 0, part1.length);
                // For 801 to 1600 bytes, part2 holds 1 to 800 bytes.
                byte[] part2 = new byte[length - 800];
                System.arraycopy(this.signInfo.signFlowData, 800, part2, 0, part2.length);
                byte[] joined = ByteConverter.concat(idBytes, part1);
                record2 = ByteConverter.concat(ByteConverter.concat(idBytes, this.signInfo.processFlag.getBytes("GBK")), part2);
                record1 = joined;
            } else if (length > 1600) {
                // Anything above 1600 bytes puts 800 bytes each in the first two records and the
                // rest after the id in record 3.
                byte[] part1 = new byte[800];
                System.arraycopy(this.signInfo.signFlowData, 0, part1, 0, part1.length);
                byte[] part2 = new byte[800];
                System.arraycopy(this.signInfo.signFlowData, 800, part2, 0, part2.length);
                // Example: 2000 bytes leave 400 in part3, making records of 806, 807 and 406
                // bytes.
                byte[] part3 = new byte[length - 1600];
                System.arraycopy(this.signInfo.signFlowData, 1600, part3, 0, part3.length);
                byte[] joined = ByteConverter.concat(idBytes, part1);
                record2 = ByteConverter.concat(ByteConverter.concat(idBytes, this.signInfo.processFlag.getBytes("GBK")), part2);
                record3 = ByteConverter.concat(idBytes, part3);
                record1 = joined;
            }
            // The id bytes are also passed as a separate argument to every updateRecord call,
            // besides the record content.
            WriteResult result1 = store.updateRecord("SignInfo1" + this.signIndex, 0, idBytes, new byte[0], record1);
            WriteResult result2 = store.updateRecord("SignInfo2" + this.signIndex, 0, idBytes, new byte[0], record2);
            WriteResult result3 = store.updateRecord("SignInfo3" + this.signIndex, 0, idBytes, new byte[0], record3);
            // All three must succeed. A file-system error in any reports 105, other failures 106,
            // and exceptions 105.
            if (result1 == WriteResult.SUCCESS && result2 == WriteResult.SUCCESS && result3 == WriteResult.SUCCESS) {
                this.device.emvCmdHolder.onSignCancel();
            } else if (result1 == WriteResult.FIEL_OS_ERROR || result2 == WriteResult.FIEL_OS_ERROR || result3 == WriteResult.FIEL_OS_ERROR) {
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
