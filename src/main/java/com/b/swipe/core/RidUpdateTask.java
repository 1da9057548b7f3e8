/*
 * Applies one change to the EMV kernel's CA public key list. ADD unpacks a hex-encoded tagged
 * package into a CaPublicKey and adds it under its RID. REMOVE passes the decoded bytes to the
 * kernel, and REMOVE_ALL clears the keys. The outcome is posted through postRidUpdateResult.
 */
package com.b.swipe.core;

import com.ralritro.api.AppConstants;
import com.ralritro.api.response.CommandResponse;
import com.pos.sdk.util.ByteConverter;
import com.pos.sdk.driver.device.emv.CaPublicKey;
import com.pos.sdk.driver.device.emv.EmvKernel;
import com.chinaums.umsswipe.api.UMSSwipeBasic;

/** <b>RidUpdateTask</b> async worker that adds or removes EMV CA public key (RID) entries. */
class RidUpdateTask implements Runnable {
    final UMSSwipeBasic.Operation operation;
    final String rid;
    final NewlandPosDriver session;

    RidUpdateTask(NewlandPosDriver ref, UMSSwipeBasic.Operation op, String ridData) {
        session = ref;
        operation = op;
        rid = ridData;
    }

    /**
     * Only REMOVE_ALL may run with a null or empty rid. Success posts postRidUpdateResult(true); any
     * exception posts false, then an INPUT_INVALID error.
     */
    @Override
    public void run() {
		try {
			if (!session.isDeviceReady()) {
				session.postNotReady();
				return;
			}
			EmvKernel emv = (EmvKernel) session.device.getModule(AppConstants.COMMON_EMV);
			// REMOVE_ALL never reads rid, which is why only the other operations need it to be
			// non-empty.
			if (!UMSSwipeBasic.Operation.REMOVE_ALL.equals(operation)) {
				if (null == rid || "".equals(rid)) {
					session.postError(UMSSwipeBasic.ErrorCode.INPUT_INVALID, "\u66f4\u65b0RID\u65f6\uff0c\u4f20\u5165\u7684rid\u6570\u636e\u4e3a\u7a7a");
					return;
				}
			}
			switch (operation) {
			case ADD:
				CommandResponse caPub = ByteConverter.newCommandResponse();
				caPub.unpack(ByteConverter.hexToBytes(rid));
				byte[] keyRid = caPub.getValue(40710);
				byte[] keyIndexBytes = caPub.getValue(40738);
				// Both algorithm values are rendered as hex digits and then parsed as decimal. A
				// byte 0x01 gives 1 and 0x10 gives 10, while a byte with a hex letter throws and
				// posts false.
				int keyIndex = ByteConverter.bytesToInt(keyIndexBytes, 0, keyIndexBytes.length, true);
				int hashAlgorithm = Integer.valueOf(ByteConverter.toHexString(caPub.getValue(57094)));
				int keyAlgorithm = Integer.valueOf(ByteConverter.toHexString(caPub.getValue(57095)));
				byte[] modulus = caPub.getValue(57090);
				byte[] exponent = caPub.getValue(57092);
				byte[] checksum = caPub.getValue(57091);
				// The expiry text is made from the raw tag bytes in the default charset.
				String expiryDate = new String(caPub.getValue(57093));
				CaPublicKey caKey = new CaPublicKey(keyIndex, hashAlgorithm, keyAlgorithm, modulus, exponent, checksum,
						expiryDate);
				emv.addCaKey(keyRid, caKey);
				break;
			case REMOVE_ALL:
				emv.clearCaKeys((byte[]) null);
				break;
			case REMOVE:
				byte[] ridBytes = ByteConverter.hexToBytes(rid);
				// REMOVE passes the package's bytes as they are (the key's RID and index), not unpacked.
				emv.removeEncodedCaKey(ridBytes);
				break;
			}
			session.postRidUpdateResult(true);
		} catch (Exception e) {
			// False is posted before the error message, so listeners receive both.
			session.postRidUpdateResult(false);
			e.printStackTrace();
			session.postError(UMSSwipeBasic.ErrorCode.INPUT_INVALID, "\u66f4\u65b0RID\u65f6\u51fa\u73b0\u5f02\u5e38");
		}
	}
}
