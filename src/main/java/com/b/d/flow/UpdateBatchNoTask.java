/*
 * Checks a six-digit batch number, reads field 0 of the slot as TLV and replaces tag 24336 with
 * the number's GBK bytes. The whole set is written back as a GBK string. Success calls onRelease.
 */
package com.b.d.flow;

import com.ralritro.api.response.CommandResponse;
import com.pos.sdk.util.ByteConverter;

class UpdateBatchNoTask implements Runnable {
	final ReaderDevice owner;
	private final String batchNo;
	private final int slot;

	UpdateBatchNoTask(ReaderDevice owner, String batchNo, int slot) {
		this.owner = owner;
		this.batchNo = batchNo;
		this.slot = slot;
	}

	@Override
	public void run() {
		try {
			// Null, any length other than six, and anything isValidNumber refuses are rejected
			// with error 1 before the store is read.
			if ((this.batchNo == null) || (this.batchNo.length() != 6)
					|| (!this.owner.isValidNumber(this.batchNo))) {
				this.owner.emvCmdHolder.onError(1, "接口参数错误");
			} else {
				byte[] recordBytes = this.owner.readStoreField(this.slot, 0);
				CommandResponse tlvPackage = ByteConverter.newCommandResponse();
				tlvPackage.unpack(recordBytes);
				// 用流水号替换记录中标签 24336 的字段
				tlvPackage.removeTag(24336);
				// put follows removeTag so that only the new value remains under tag 24336.
				tlvPackage.put(24336, this.batchNo.getBytes("GBK"));
				// The TLV bytes go back as a GBK string because writeStoreField takes text.
				// ReadBatchNoTask later unpacks the same field 0.
				if (this.owner.writeStoreField(this.slot, 0, new String(tlvPackage.toBytes(), "GBK"))) {
					this.owner.emvCmdHolder.onRelease();
				} else {
					this.owner.emvCmdHolder.onError(105, "读取更新发生异常");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.owner.emvCmdHolder.onError(105, "读取更新发生异常");
		}

	}
}
