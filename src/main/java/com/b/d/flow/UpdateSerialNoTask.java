package com.b.d.flow;

import com.ralritro.api.response.CommandResponse;
import com.pos.sdk.util.ByteConverter;

class UpdateSerialNoTask implements Runnable {
	final ReaderDevice owner;
	private final String flowNo;
	private final int recordId;

	UpdateSerialNoTask(ReaderDevice owner, String flowNo, int recordId) {
		this.owner = owner;
		this.flowNo = flowNo;
		this.recordId = recordId;
	}

	@Override
	public void run() {
		try {
			if ((this.flowNo == null) || (this.flowNo.length() != 6)
					|| (!this.owner.isValidFlowNo(this.flowNo))) {
				this.owner.emvCmdHolder.onError(1, "接口参数错误");
			} else {
				byte[] recordBytes = this.owner.readStoreField(this.recordId, 0);
				CommandResponse tlvPackage = ByteConverter.newCommandResponse();
				tlvPackage.unpack(recordBytes);
				// 用新流水号替换记录中标签 24337 的字段
				tlvPackage.removeTag(24337);
				tlvPackage.put(24337, this.flowNo.getBytes());
				if (this.owner.writeStoreField(this.recordId, 0, new String(tlvPackage.toBytes(), "GBK"))) {
					this.owner.emvCmdHolder.onRefresh();
				} else {
					this.owner.emvCmdHolder.onError(105, "更新流水号发生异常");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.owner.emvCmdHolder.onError(105, "更新流水号发生异常");
		}

	}
}
