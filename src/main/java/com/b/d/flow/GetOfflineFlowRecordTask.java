package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.ralritro.key.KeyManager;

/**
 * 获取脱机流水
 *
 */
class GetOfflineFlowRecordTask implements Runnable {
	
	final ReaderDevice owner;
	private final int keyIdx;
	private final String data;

	GetOfflineFlowRecordTask(ReaderDevice newlandDevice, int keyIdx, String data) {
		this.owner = newlandDevice;
		this.keyIdx = keyIdx;
		this.data = data;
	}
	
	@Override
	public void run() {
		try {
			KeyManager km = (KeyManager)owner.serviceManager.getModule(AppConstants.COMMON_STORE);
			// Offline variant of GetFlowRecordTask: the result goes to onFlowRecordUpdate, and every failure,
			// including more than 92 fields, is reported as 105.
			byte[] mac= km.deriveMac("OffRecord"+keyIdx, 0, data.getBytes(), new byte[0]);
			String result = new String(mac, "GBK");
			System.out.println(result);
			String[] field = result.split("\\|");
			String[] data = new String[92];
			System.arraycopy(field, 0, data, 0, field.length);
			owner.emvCmdHolder.onFlowRecordUpdate(owner.stringArrayToFlowRecord(data));
		} catch (Exception e) {
			e.printStackTrace();
			owner.emvCmdHolder.onError(105, "文件系统错误");
		}
	}
}
