/*
 * Checks a six-digit serial number, reads field 0 of the slot as TLV and replaces tag 24337 with
 * the new value. The whole set is written back as a GBK string. Success calls onRefresh.
 */
package com.b.d.flow;

import com.ralritro.api.response.CommandResponse;
import com.pos.sdk.util.ByteConverter;

class UpdateSerialNoTask implements Runnable {
	final ReaderDevice owner;
	private final String serialNo;
	private final int slot;

	UpdateSerialNoTask(ReaderDevice owner, String serialNo, int slot) {
		this.owner = owner;
		this.serialNo = serialNo;
		this.slot = slot;
	}

	@Override
	public void run() {
		try {
			// Null, any length other than six, and anything isValidNumber refuses are rejected
			// with error 1 before the store is read.
			if ((this.serialNo == null) || (this.serialNo.length() != 6)
					|| (!this.owner.isValidNumber(this.serialNo))) {
				this.owner.emvCmdHolder.onError(1, "接口参数错误");
			} else {
				byte[] recordBytes = this.owner.readStoreField(this.slot, 0);
				CommandResponse tlvPackage = ByteConverter.newCommandResponse();
				tlvPackage.unpack(recordBytes);
				// 用新流水号替换记录中标签 24337 的字段
				tlvPackage.removeTag(24337);
				// The value bytes use the platform default charset here, while the record is
				// re-encoded as GBK on the next line.
				tlvPackage.put(24337, this.serialNo.getBytes());
				// Other tags in field 0, such as the batch number 24336, are carried over
				// unchanged by the unpack and repack.
				if (this.owner.writeStoreField(this.slot, 0, new String(tlvPackage.toBytes(), "GBK"))) {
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
