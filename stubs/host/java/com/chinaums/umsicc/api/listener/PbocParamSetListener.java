// Stand-in for the host app's listener com.chinaums.umsicc.api.listener.PbocParamSetListener; only the members this library uses.
package com.chinaums.umsicc.api.listener;

import com.chinaums.umsicc.api.param.PukParam;

public interface PbocParamSetListener {
	void onStart();
	void onEnd();
	void onCancel();
	void onTimeout();
	void onComplete();
	void onPukParam(PukParam pukParam);
	void onRetry();
	void onReset();
	void onError(int errCode, String message);
	void onWarning(int errCode, String message);
	void onNotice(int warnCode, String message);
}
