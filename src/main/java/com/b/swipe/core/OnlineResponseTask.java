/*
 * Passes the host's online reply back into the EMV kernel. It builds a SecondIssuanceRequest from
 * the response code, the field 55 data, a six-character authorisation code and the PBOC KSN, then
 * calls completeOnline. A non-"00" response clears the stored reversal, and the ONLINE_CANCEL
 * option cancels the kernel instead. An outer failure posts TIMEOUT, tries a reversal once and
 * marks the online step failed.
 */
package com.b.swipe.core;

import com.pos.sdk.driver.device.emv.SecondIssuanceRequest;
import com.pos.sdk.util.ByteConverter;
import com.chinaums.umsswipe.api.UMSSwipeBasic;

import java.util.Hashtable;

/** <b>OnlineResponseTask</b> async worker that processes the server online response. */
class OnlineResponseTask implements Runnable {
    final Hashtable response;
    final NewlandPosDriver session;

    OnlineResponseTask(NewlandPosDriver ref, Hashtable data) {
        session = ref;
        response = data;
    }

    @Override
    public void run() {
		try {
			if (!session.isDeviceReady()) {
				session.postNotReady();
				return;
			}
			SecondIssuanceRequest sir = new SecondIssuanceRequest();
			String respCode = (String) response.get(TransactionField.respCode.toString());
			if (respCode != null && !"".equals(respCode)) {
				if (!"00".equals(respCode)) {
					session.clearReversal();
				}
			}
			if (session.pbocOption.equals(UMSSwipeBasic.PbocOption.ONLINE_CANCEL)) {
				session.emvHandler.cancel();
				return;
			}
			try {
				// Errors while building the request are posted as INPUT_INVALID. completeOnline
				// still runs afterwards with whatever fields were already set.
				String ic55 = session.nullToEmpty((String) response.get(TransactionField.icData.toString()));
				String authRespCode = session
						.nullToEmpty((String) response.get(TransactionField.authCode.toString()));
				sir.setAuthorisationResponseCode(respCode);
				sir.setEnIC55(ByteConverter.hexToBytes(ic55));
				if (authRespCode != null && !"".equals(authRespCode) && !"null".equals(authRespCode)) {
					if (authRespCode.length() == 6) {
						sir.setAuthorisationCode(authRespCode.getBytes());
					}
				}
				String pbocKsn = session.nullToEmpty((String) response.get(TransactionField.pbocKsn.toString()));
				// The first 8 decoded KSN bytes are copied into a 10-byte array. A KSN that
				// decodes to fewer than 8 bytes throws and ends up in the inner catch.
				byte[] ksnArr = new byte[10];
				if (!pbocKsn.equals("")) {
					System.arraycopy(ByteConverter.hexToBytes(pbocKsn), 0, ksnArr, 0, 8);
				}
				sir.setPbocKsn(ksnArr);
			} catch (Exception e) {
				e.printStackTrace();
				session.postError(UMSSwipeBasic.ErrorCode.INPUT_INVALID, "IC\u5361\u4ea4\u6613\u53d1\u751f\u9519\u8bef" + e.getLocalizedMessage());
			}
			session.emvHandler.completeOnline(sir);
		} catch (Exception e) {
			e.printStackTrace();
			session.postError(UMSSwipeBasic.ErrorCode.TIMEOUT, "\u4e8c\u6b21\u6388\u6743\u51fa\u73b0\u5f02\u5e38!(" + e.getLocalizedMessage() + ")");
			// Reversal is attempted at most once per transaction through reversalReported; the kernel
			// is then told the online step failed.
			try {
				if (!session.reversalReported) {
					session.reversalReported = session.processReversalWithOrder();
				}
				session.emvHandler.onlineFailed();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
}
