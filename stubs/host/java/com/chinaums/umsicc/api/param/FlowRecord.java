// Stand-in for the host app's transaction record (com.chinaums.umsicc.api.param.FlowRecord); only the
// members this library uses.
package com.chinaums.umsicc.api.param;

public class FlowRecord {
	public String sysTraceAuditNum, msgType, transProcCode, transTypeCode, cardSerialNum,
			dateOfExpired, pointOfServEntryMode, authIdenRespCode, amountOfTrans, balancAmount, batchNum,
			dateOfSettlement, localDateOfTrans, localTimeOfTrans, oldLocalDateOfTrans, resCode,
			retriReferNum, oldCheckNum, oldRetriReferNum, oldBatchNum, oldAuthIdenRespCode, operatorCode,
			cardId, fee, authMode, authOrgan, issuerID, cCancelFlag, cUploadFlag, cAdjustFlag, acqId,
			posCenter, issuerMsg, cupMsg, aquMsg, transresult, amount2, pansn, pansn_flag, aid, atc, tsi,
			cid, ac, arqc, cvmr, tvr, tIAC_Denial, tIAC_Online, tIAC_Default, tTAC_Denial, tTAC_Online,
			tTAC_Default, aip, auc, arc, script_result_len, script_result, unprenumber, signflg,
			issappdata_len, issappdata, tAPN, tAppLabel, cIC_Condition_Code, gbcAidNumSelected, emv_szDate,
			ntype, cFlgTrack2, cAidLen, tAppVerNo, icCardInfo, otherInfo, sendFlag, pointOfServCondMode,
			cardAcceTermId, cardAcceIdCode, currCodeOfTrans, secRelConInfo, networkManageInfoCode,
			termReadAblitiy, pbocICCardConditionCode, interCredCardCompCode, termPerf, interDeviceNo,
			fileName, fileVersion, transCounter, terminalType, cardIdentity, arcResult;

	/** The fields that hold a value, for the host's log. */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("FlowRecord{");
		for (java.lang.reflect.Field field : FlowRecord.class.getFields()) {
			try {
				if (field.get(this) != null && !"".equals(field.get(this))) {
					text.append(text.length() > 11 ? ", " : "").append(field.getName()).append('=').append(field.get(this));
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return text.append('}').toString();
	}
}
