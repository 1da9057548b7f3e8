/*
 * Relays trade callbacks to the listener given to setTarget, posting each as a task on handler's
 * thread in call order. Only onError and onStartTradeSuccess log, and they do so on the calling
 * thread before posting.
 */
package com.allenix.reader.callback;

import android.os.Handler;
import android.util.Log;

import com.chinaums.umsicc.api.listener.PbocTradeListener;

public class PbocTradeListenerProxy implements PbocTradeListener {

	public static final String logTag = PbocTradeListenerProxy.class.getName();
	PbocTradeListener target;
	
	Handler handler = new Handler();
	
	private void post(Runnable task)
	{
		handler.post(task);
	}
	
	public void setTarget(PbocTradeListener target)
	{
		this.target = target;
	}

	@Override
	public void onError(int errCode, String message) {
		Log.d(logTag, logTag+">>>onError");
		// The target is checked at call time only; the task runs later, after setTarget may have
		// changed the target.
		if (this.target != null)
		{
			Log.d(logTag, logTag+"*********"+this.target.getClass());
		}
		post(new TradeErrorTask(this, errCode, message));
	}

	@Override
	public void onStartTradeSuccess(String emvlv, String pan, int panseq, int cvm, String encpin, String randpin) {
		// Logs just the callback name and none of the six values, which pass to the task in their
		// declared order.
		Log.d(logTag, logTag+">>>onStartTradeSuccess");
		post(new StartTradeSuccessTask(this, emvlv, pan, panseq, cvm, encpin, randpin));
	}

	@Override
	public void onResult(int code1, int code2, String message) {
		post(new TradeResultTask(this, code1, code2, message));
	}

	@Override
	public void onInfo(String message) {
		post(new TradeInfoTask(this, message));
	}

	@Override
	public void onFinish() {
		post(new TradeFinishTask(this));
	}

	@Override
	public void onProgress(int code1, int code2, String message) {
		post(new TradeProgressTask(this, code1, code2, message));
	}

	@Override
	public void onStatus(String status) {
		post(new TradeStatusTask(this, status));
	}

}
