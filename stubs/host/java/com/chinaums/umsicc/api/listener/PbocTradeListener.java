// Stand-in for the host app's listener com.chinaums.umsicc.api.listener.PbocTradeListener; only the members this library uses.
package com.chinaums.umsicc.api.listener;

public interface PbocTradeListener {
	void onError(int errCode, String message);
	void onStartTradeSuccess(String emvlv, String pan, int panseq, int cvm, String encpin, String randpin);
	void onResult(int code1, int code2, String message);
	void onInfo(String message);
	void onFinish();
	void onProgress(int code1, int code2, String message);
	void onStatus(String status);
}
