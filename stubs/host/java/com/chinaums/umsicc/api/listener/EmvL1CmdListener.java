// Stand-in for the host app's listener com.chinaums.umsicc.api.listener.EmvL1CmdListener; only the members this library uses.
package com.chinaums.umsicc.api.listener;

import com.chinaums.umsicc.api.param.FlowRecord;
import com.chinaums.umsicc.api.param.SettlementInfo;
import com.chinaums.umsicc.api.param.SignInfo;
import com.chinaums.umsicc.api.param.TermInfo;
import com.chinaums.umsicc.api.param.TermParam;

import java.util.List;

public interface EmvL1CmdListener {
	enum PrinterStatus {
		NORMAL, LACK_PAPER, BUSY, OTHER
	}

	void onInit();
	void onTermInfo(TermInfo termInfo);
	void onReset();
	void onTermParam(TermParam termParam);
	void onStop();
	void onMessage(String message);
	void onBytes(byte[] bytes);
	void onFinish();
	void onDisplay(String mode, String terminalDisplay, String posDisplay);
	void onStatusText(String message);
	void onCancel();
	void onPrompt(String message);
	void onBoolean(Boolean value);
	void onEnd();
	void onNotify(String message);
	void onPause();
	void onCodeReceived(int code);
	void onResume();
	void onFlowRecord(FlowRecord flowRecord);
	void onWait();
	void onTimeout();
	void onIndex(int faID);
	void onReady();
	void onFlowRecordUpdate(FlowRecord flowRecord);
	void onClose();
	void onAlert(String message);
	void onRefresh();
	void onLog(String message);
	void onRelease();
	void onSkip();
	void onSettlementInfo(SettlementInfo settlementInfo);
	void onDone();
	void onRetry();
	void onError(int error, String message);
	void onProgress(int seq);
	void onAbort();
	void onSignInfo(SignInfo signInfo);
	void onSignDone();
	void onSignCancel();
	void onPinRequest();
	void onPin(String pin);
	void onPinDone();
	void onPinCancel();
	void onRecvData(byte[] recvData);
	void onDataEnd();
	void onSendData(byte[] sendData);
	void onSendEnd();
	void onAccount(String account);
	void onAccountDone();
	void onStatusCode(int code);
	void onEject();
	void onFlowRecordEnd(FlowRecord flowRecord);
	void onList(List list);
	void onListEnd();
	void onPrinterReady();
	void onGetPrinterStatu(PrinterStatus status);
	void onPrinterEnd();
	void onFinishAll();
}
