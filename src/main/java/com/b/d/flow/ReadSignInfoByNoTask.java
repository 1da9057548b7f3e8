/*
 * Reads the three SignInfo records of one sign index at a given record number and strips the
 * 6-byte id prefix from each, plus the flag byte from the second. The remaining bytes are joined
 * into one flow-data array. The id is taken from record 1 only and the flag from record 2. The
 * result goes to onSignInfo, in the layout UpdateSignInfoTask writes.
 */
package com.b.d.flow;

import com.chinaums.umsicc.api.param.SignInfo;
import com.ralritro.api.AppConstants;
import com.ralritro.key.RecordStore;
import com.pos.sdk.util.ByteConverter;

/**
 * Same reassembly as ReadSignInfoTask, except each record is read with the caller's record number and empty
 * inputs instead of keyText.
 */
class ReadSignInfoByNoTask implements Runnable {
    final ReaderDevice device;
    private final int recordNo;
    private final int signIndex;

    /**
     * The constructor takes the sign index first and the record number second.
     */
    ReadSignInfoByNoTask(ReaderDevice device, int signIndex, int recordNo) {
        this.device = device;
        this.signIndex = signIndex;
        this.recordNo = recordNo;
    }

    @Override
    public void run() {
        try {
            RecordStore store = (RecordStore) this.device.serviceManager.getModule(AppConstants.COMMON_STORE);
            byte[] record1 = null;
            byte[] record2 = null;
            byte[] record3 = null;
            SignInfo signInfo = new SignInfo();
            // Any read failure yields an empty SignInfo through onSignInfo rather than an
            // error callback.
            try {
                // File names append the sign index to SignInfo1 to SignInfo3, so index 4 reads
                // SignInfo14, SignInfo24 and SignInfo34. All three reads must succeed before any
                // parsing starts.
                record1 = store.readRecord("SignInfo1" + this.signIndex, this.recordNo, new byte[0], new byte[0]);
                record2 = store.readRecord("SignInfo2" + this.signIndex, this.recordNo, new byte[0], new byte[0]);
                record3 = store.readRecord("SignInfo3" + this.signIndex, this.recordNo, new byte[0], new byte[0]);
            } catch (Exception e) {
                e.printStackTrace();
                signInfo.id = "";
                signInfo.processFlag = "";
                signInfo.signFlowData = new byte[0];
                this.device.emvCmdHolder.onSignInfo(signInfo);
                return;
            }
            // Each record starts with the 6-byte id; the second record also carries the process flag
            byte[] idBytes = new byte[6];
            System.arraycopy(record1, 0, idBytes, 0, idBytes.length);
            // The id prefixes of records 2 and 3 are skipped unread, so nothing checks that the
            // three records share one id.
            String id = new String(idBytes, "GBK");
            // Byte 6 of record 2 is the process flag; flow data there resumes at offset 7.
            String processFlag = new String(new byte[]{record2[6]});
            // Records shorter than 6 bytes (7 for record 2) throw and report error 105.
            byte[] data1 = new byte[record1.length - 6];
            System.arraycopy(record1, 6, data1, 0, data1.length);
            byte[] data2 = new byte[record2.length - 7];
            System.arraycopy(record2, 7, data2, 0, data2.length);
            byte[] data3 = new byte[record3.length - 6];
            System.arraycopy(record3, 6, data3, 0, data3.length);
            // Example: records of 806, 807 and 406 bytes give 800 + 800 + 400 = 2000 bytes.
            byte[] flowData = ByteConverter.concat(ByteConverter.concat(data1, data2), data3);
            signInfo.id = id;
            signInfo.processFlag = processFlag;
            signInfo.signFlowData = flowData;
            this.device.emvCmdHolder.onSignInfo(signInfo);
        } catch (Exception e2) {
            e2.printStackTrace();
            this.device.emvCmdHolder.onError(105, "文件系统错误");
        }
    }
}
