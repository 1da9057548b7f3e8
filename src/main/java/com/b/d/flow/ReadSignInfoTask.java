/*
 * Reassembles one sign record saved by SaveSignInfoTask from its three SignInfo files and delivers
 * it through onSignInfo. A read failure yields an empty SignInfo rather than an error, while a
 * failure during rebuilding reports error 105.
 */
package com.b.d.flow;

import com.chinaums.umsicc.api.param.SignInfo;
import com.ralritro.api.AppConstants;
import com.ralritro.key.RecordStore;
import com.pos.sdk.util.ByteConverter;

/**
 * Reads the three SignInfo records of an index via readRecord with keyText as input, then rebuilds
 * the id, process flag and flow data.
 */
class ReadSignInfoTask implements Runnable {
    final ReaderDevice device;
    private final String keyText;
    private final int signIndex;

    ReadSignInfoTask(ReaderDevice device, int signIndex, String keyText) {
        this.device = device;
        this.signIndex = signIndex;
        this.keyText = keyText;
    }

    @Override
    public void run() {
        try {
            RecordStore store = (RecordStore) this.device.serviceManager.getModule(AppConstants.COMMON_STORE);
            byte[] record1 = null;
            byte[] record2 = null;
            byte[] record3 = null;
            SignInfo signInfo = new SignInfo();
            try {
                // Record 0 of each file is read, with keyText's bytes passed as the third argument
                // and an empty array as the fourth.
                record1 = store.readRecord("SignInfo1" + this.signIndex, 0, this.keyText.getBytes(), new byte[0]);
                record2 = store.readRecord("SignInfo2" + this.signIndex, 0, this.keyText.getBytes(), new byte[0]);
                record3 = store.readRecord("SignInfo3" + this.signIndex, 0, this.keyText.getBytes(), new byte[0]);
            } catch (Exception e) {
                // If any of the three reads throws, the caller still gets onSignInfo, with an
                // empty id, an empty flag and no flow data.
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
            String id = new String(idBytes, "GBK");
            // The process flag is taken as the single byte at offset 6 of the second record, just
            // after the id.
            String processFlag = new String(new byte[]{record2[6]});
            // Flow data follows the id in records 1 and 3, and follows the flag in record 2. If
            // 1700 bytes were saved, the records hold 806, 807 and 106 bytes, which give back 800
            // + 800 + 100.
            byte[] data1 = new byte[record1.length - 6];
            System.arraycopy(record1, 6, data1, 0, data1.length);
            byte[] data2 = new byte[record2.length - 7];
            System.arraycopy(record2, 7, data2, 0, data2.length);
            byte[] data3 = new byte[record3.length - 6];
            System.arraycopy(record3, 6, data3, 0, data3.length);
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
