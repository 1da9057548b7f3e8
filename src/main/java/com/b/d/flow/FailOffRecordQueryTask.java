package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.ralritro.key.KeyManager;

class FailOffRecordQueryTask implements Runnable {
	private final String content;
	private final int recordId;
	final ReaderDevice owner;

	FailOffRecordQueryTask(ReaderDevice owner, int recordId, String content) {
		this.owner = owner;
		this.recordId = recordId;
		this.content = content;
	}

	@Override
	public void run() {
		try {
			byte[] dataKvc = ((KeyManager) this.owner.serviceManager.getModule(AppConstants.COMMON_STORE))
					.deriveMac("FailOffRCS" + this.recordId, 0, this.content.getBytes(), new byte[0]);
			String dataStr = new String(dataKvc, "GBK");
			System.out.println(dataStr);
			String[] data = dataStr.split("\\|");
			String[] fixedData = new String[92];
			System.arraycopy(data, 0, fixedData, 0, data.length);
			this.owner.emvCmdHolder.onFlowRecordEnd(this.owner.stringArrayToFlowRecord(fixedData));
		} catch (Exception e) {
			e.printStackTrace();
			this.owner.emvCmdHolder.onError(105, "文件系统错误");
		}

	}
}
