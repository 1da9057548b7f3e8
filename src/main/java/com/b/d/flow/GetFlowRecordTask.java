package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.ralritro.key.KeyManager;

/**
 * 获取流水
 *
 */
class GetFlowRecordTask implements Runnable {
	
	final ReaderDevice owner;
	private final int keyIdx;
	private final String data;

	GetFlowRecordTask(ReaderDevice newlandDevice, int keyIdx, String data){
		this.owner = newlandDevice;
		this.keyIdx = keyIdx;
		this.data = data;
	}
	
	@Override
	public void run() {
		try {
			KeyManager km = (KeyManager)owner.serviceManager.getModule(AppConstants.COMMON_STORE);
			// deriveMac serves as the lookup here. The query string goes in as input, and the
			// returned bytes hold one '|'-separated record.
			byte[] mac= km.deriveMac("FlowRecord"+keyIdx, 0, data.getBytes(), new byte[0]);
			String result = new String(mac, "GBK");
			System.out.println(result);
			String[] field = result.split("\\|");
			// This local shadows the data field. Slots past the parsed fields stay null, and more
			// than 92 fields throws, which is reported as 105.
			String[] data = new String[92];
			System.arraycopy(field, 0, data, 0, field.length);
			owner.emvCmdHolder.onFlowRecord(owner.stringArrayToFlowRecord(data));
		} catch (Exception e) {
			e.printStackTrace();
			owner.emvCmdHolder.onError(105, "找不到该流水");
		}
	}
}
