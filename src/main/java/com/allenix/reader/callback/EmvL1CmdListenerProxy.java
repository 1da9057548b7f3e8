/*
 * Relays each EmvL1CmdListener callback to a second listener on the thread that created this
 * proxy. Each method builds a task from this proxy and its arguments and posts it to handler. A
 * call made on another thread therefore returns at once, and the target hears the callbacks later,
 * in the order they arrived. setTarget can swap the receiver at any time; PrinterStatusTask reads
 * the target only when it runs. Apart from onError, which also logs, the methods do nothing but
 * post.
 */
package com.allenix.reader.callback;

import android.os.Handler;
import android.util.Log;

import com.chinaums.umsicc.api.listener.EmvL1CmdListener;
import com.chinaums.umsicc.api.listener.EmvL1CmdListener.PrinterStatus;
import com.chinaums.umsicc.api.param.FlowRecord;
import com.chinaums.umsicc.api.param.SettlementInfo;
import com.chinaums.umsicc.api.param.SignInfo;
import com.chinaums.umsicc.api.param.TermInfo;
import com.chinaums.umsicc.api.param.TermParam;

import java.util.List;

public class EmvL1CmdListenerProxy implements EmvL1CmdListener {

	/**
	 * Full class name, used both as the log tag and as the prefix of the logged text.
	 */
	String tag = EmvL1CmdListenerProxy.class.getName();
	/**
	 * Bound to the constructing thread's Looper; building the proxy on a thread without one makes
	 * this initializer throw, and every posted task runs on that thread.
	 */
	Handler handler = new Handler();
	/**
	 * Receiver of the relayed callbacks; tasks are given the proxy rather than this listener, so a
	 * task that reads this field sees whichever listener is set when it executes.
	 */
	EmvL1CmdListener target;
	
	public void setTarget(EmvL1CmdListener target)
	{
		this.target = target;
	}
	
	/**
	 * The boolean from Handler.post, false when the Looper is quitting, is not checked, so a task
	 * posted then never runs and nothing reports it.
	 */
	private void post(Runnable task)
	{
		handler.post(task);
	}
				
	@Override
	public void onInit() {
		post(new InitTask(this));
	}

	@Override
	public void onTermInfo(TermInfo termInfo) {
		post(new TermInfoTask(this, termInfo));
	}

	@Override
	public void onReset() {
		post(new ResetTask(this));
	}

	@Override
	public void onTermParam(TermParam termParam) {
		post(new TermParamTask(this, termParam));
	}

	@Override
	public void onStop() {
		post(new StopTask(this));
	}

	@Override
	public void onMessage(String message) {
		post(new MessageTask(this, message));
	}

	@Override
	public void onBytes(byte[] bytes) {
		// The array reference goes to the task as it is; nothing here copies it, so writes the
		// caller makes to it later are not kept apart by the proxy.
		post(new BytesTask(this, bytes));
	}

	@Override
	public void onFinish() {
		post(new FinishTask(this));
	}

	@Override
	public void onDisplay(String mode, String terminalDisplay, String posDisplay) {
		post(new DisplayTask(this, mode, terminalDisplay, posDisplay));
	}

	@Override
	public void onStatusText(String message) {
		post(new StatusTextTask(this, message));
	}

	@Override
	public void onCancel() {
		post(new CancelTask(this));
	}

	@Override
	public void onPrompt(String message) {
		post(new PromptTask(this, message));
	}

	@Override
	public void onBoolean(Boolean value) {
		// The boxed value may be null; it is handed on without unboxing here.
		post(new BooleanTask(this, value));
	}

	@Override
	public void onEnd() {
		post(new EndTask(this));
	}

	@Override
	public void onNotify(String message) {
		post(new NotifyTask(this, message));
	}

	@Override
	public void onPause() {
		post(new PauseTask(this));
	}

	@Override
	public void onCodeReceived(int code) {
		post(new CodeReceivedTask(this, code));
	}

	@Override
	public void onResume() {
		post(new ResumeTask(this));
	}

	@Override
	public void onFlowRecord(FlowRecord flowRecord) {
		// onFlowRecord, onFlowRecordUpdate and onFlowRecordEnd share one queue, so the target sees
		// them in the order they were called.
		post(new FlowRecordTask(this, flowRecord));
	}

	@Override
	public void onWait() {
		post(new WaitTask(this));
	}

	@Override
	public void onTimeout() {
		post(new TimeoutTask(this));
	}

	@Override
	public void onIndex(int faID) {
		post(new IndexTask(this, faID));
	}

	@Override
	public void onReady() {
		post(new ReadyTask(this));
	}

	@Override
	public void onFlowRecordUpdate(FlowRecord flowRecord) {
		post(new FlowRecordUpdateTask(this, flowRecord));
	}

	@Override
	public void onClose() {
		post(new CloseTask(this));
	}

	@Override
	public void onAlert(String message) {
		post(new AlertTask(this, message));
	}

	@Override
	public void onRefresh() {
		post(new RefreshTask(this));
	}

	@Override
	public void onLog(String message) {
		post(new LogTask(this, message));
	}

	@Override
	public void onRelease() {
		post(new ReleaseTask(this));
	}

	@Override
	public void onSkip() {
		post(new SkipTask(this));
	}

	@Override
	public void onSettlementInfo(SettlementInfo settlementInfo) {
		post(new SettlementInfoTask(this, settlementInfo));
	}

	@Override
	public void onDone() {
		post(new DoneTask(this));
	}

	@Override
	public void onRetry() {
		post(new RetryTask(this));
	}

	@Override
	public void onError(int error, String message) {
		// Logged at once on the calling thread, before the error reaches the target through the
		// queue.
		Log.d(tag, tag+">>>onError");
		post(new ErrorTask(this, error, message));
	}

	@Override
	public void onProgress(int seq) {
		post(new ProgressTask(this, seq));
	}

	@Override
	public void onAbort() {
		post(new AbortTask(this));
	}

	@Override
	public void onSignInfo(SignInfo signInfo) {
		post(new SignInfoTask(this, signInfo));
	}

	@Override
	public void onSignDone() {
		post(new SignDoneTask(this));
	}

	@Override
	public void onSignCancel() {
		post(new SignCancelTask(this));
	}

	@Override
	public void onPinRequest() {
		post(new PinRequestTask(this));
	}

	@Override
	public void onPin(String pin) {
		post(new PinTask(this, pin));
	}

	@Override
	public void onPinDone() {
		post(new PinDoneTask(this));
	}

	@Override
	public void onPinCancel() {
		post(new PinCancelTask(this));
	}

	@Override
	public void onRecvData(byte[] recvData) {
		post(new RecvDataTask(this, recvData));
	}

	@Override
	public void onDataEnd() {
		post(new DataEndTask(this));
	}

	@Override
	public void onSendData(byte[] sendData) {
		post(new SendDataTask(this, sendData));
	}

	@Override
	public void onSendEnd() {
		post(new SendEndTask(this));
	}

	@Override
	public void onAccount(String account) {
		post(new AccountTask(this, account));
	}

	@Override
	public void onAccountDone() {
		post(new AccountDoneTask(this));
	}

	@Override
	public void onStatusCode(int code) {
		post(new StatusCodeTask(this, code));
	}

	@Override
	public void onEject() {
		post(new EjectTask(this));
	}

	@Override
	public void onFlowRecordEnd(FlowRecord flowRecord) {
		post(new FlowRecordEndTask(this, flowRecord));
	}

	/**
	 * A raw List, passed on with whatever element type the source supplied.
	 */
	@Override
	public void onList(List list) {
		post(new ListTask(this, list));
	}

	@Override
	public void onListEnd() {
		post(new ListEndTask(this));
	}

	@Override
	public void onPrinterReady() {
		post(new PrinterReadyTask(this));
	}

	@Override
	public void onGetPrinterStatu(PrinterStatus status) {
		// PrinterStatusTask logs and then calls the target without a null check, so a target must
		// be set before the task runs.
		post(new PrinterStatusTask(this, status));
	}

	@Override
	public void onPrinterEnd() {
		post(new PrinterEndTask(this));
	}

	@Override
	public void onFinishAll() {
		post(new FinishAllTask(this));
	}

}
