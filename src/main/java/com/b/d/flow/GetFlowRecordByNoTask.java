package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.ralritro.key.KeyManager;

/**
 * 读取流水
 *
 */
class GetFlowRecordByNoTask implements Runnable {
	
	final ReaderDevice owner;
	private final int keyIdx;
	private final int type;

	GetFlowRecordByNoTask(ReaderDevice newlandDevice, int keyIdx, int type){
		this.owner = newlandDevice;
		this.keyIdx = keyIdx;
		this.type = type;
	}
	
	@Override
	public void run() {
		try {
			KeyManager km = (KeyManager)owner.serviceManager.getModule(AppConstants.COMMON_STORE);
			// The same lookup as GetFlowRecordTask, but the record is chosen by type and the input
			// data is empty.
			byte[] mac= km.deriveMac("FlowRecord"+keyIdx, type, new byte[0], new byte[0]);
			String result = new String(mac, "GBK");
			System.out.println(result);
			String[] field = result.split("\\|");
			// Fields missing from the record stay null. More than 92 fields makes arraycopy throw,
			// which is reported as 105.
			String[] data = new String[92];
			System.arraycopy(field, 0, data, 0, field.length);
			owner.emvCmdHolder.onFlowRecord(owner.stringArrayToFlowRecord(data));
		} catch (Exception e) {
			e.printStackTrace();
			owner.emvCmdHolder.onError(105, "文件系统错误");
		}
	}
}
