package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.ralritro.key.KeyManager;

class GetOfflineFlowRecordByNoTask implements Runnable {
	private final int recordId;
	private final int page;
	final ReaderDevice owner;

	GetOfflineFlowRecordByNoTask(ReaderDevice owner, int recordId, int page) {
		this.owner = owner;
		this.recordId = recordId;
		this.page = page;
	}

	@Override
	public void run() {
		try {
			byte[] dataKvc = ((KeyManager) this.owner.serviceManager.getModule(AppConstants.COMMON_STORE))
					.deriveMac("OffRecord" + this.recordId, this.page, new byte[0], new byte[0]);
			String dataStr = new String(dataKvc, "GBK");
			System.out.println(dataStr);
			String[] data = dataStr.split("\\|");
			String[] fixedData = new String[92];
			System.arraycopy(data, 0, fixedData, 0, data.length);
			this.owner.emvCmdHolder.onFlowRecordUpdate(this.owner.stringArrayToFlowRecord(fixedData));
		} catch (Exception e) {
			e.printStackTrace();
			this.owner.emvCmdHolder.onError(105, "文件系统错误");
		}

	}
}
