/*
 * Moves each PbocParamSetListener callback onto the thread that created this proxy. Each method
 * wraps its arguments with this proxy in a task and posts it to handler, which keeps the call
 * order. The receiver is whatever setTarget last stored.
 */
package com.allenix.reader.callback;

import android.os.Handler;

import com.chinaums.umsicc.api.listener.PbocParamSetListener;
import com.chinaums.umsicc.api.param.PukParam;

public class PbocParamSetListenerProxy implements PbocParamSetListener {

	/**
	 * Bound to the creating thread's Looper, as the no-argument constructor requires; the tasks
	 * run there.
	 */
	Handler handler = new Handler();
	PbocParamSetListener target;
	
	private void post(Runnable task)
	{
		handler.post(task);
	}
	
	public void setTarget(PbocParamSetListener target)
	{
		this.target = target;
	}

	@Override
	public void onStart() {
		post(new ParamSetStartTask(this));
	}

	@Override
	public void onEnd() {
		post(new ParamSetEndTask(this));
	}

	@Override
	public void onCancel() {
		post(new ParamSetCancelTask(this));
	}

	@Override
	public void onTimeout() {
		post(new ParamSetTimeoutTask(this));
	}

	@Override
	public void onComplete() {
		post(new ParamSetCompleteTask(this));
	}

	@Override
	public void onPukParam(PukParam pukParam) {
		// The PukParam reference goes to the task without this proxy copying it.
		post(new PukParamTask(this, pukParam));
	}

	@Override
	public void onRetry() {
		post(new ParamSetRetryTask(this));
	}

	@Override
	public void onReset() {
		post(new ParamSetResetTask(this));
	}

	@Override
	public void onError(int errCode, String message) {
		post(new ParamSetErrorTask(this, errCode, message));
	}

	@Override
	public void onWarning(int errCode, String message) {
		post(new ParamSetWarningTask(this, errCode, message));
	}

	@Override
	public void onNotice(int warnCode, String message) {
		post(new ParamSetNoticeTask(this, warnCode, message));
	}

}
