/*
 * A response that carries a failure: it is never successful or cancelled, reports the FAILED
 * result code and returns the Throwable given at construction, which may be null.
 */
package com.velraria.command;

import com.velraria.protocol.Response;
import com.pos.sdk.event.ResultCode;

class FailedResult implements Response {
	/**
	 * serialVersion
	 */
	private static final long serialVersionUID = 1214830402297639249L;
	private Throwable error;
	
	final CommandManager manager;
	
	public FailedResult(CommandManager manager, Throwable error){
		this.manager = manager;
		this.error = error;
	}

	@Override
	public boolean isSuccess() {
		return false;
	}

	@Override
	public Throwable getError() {
		return error;
	}

	@Override
	public boolean isCanceled() {
		return false;
	}

	@Override
	public ResultCode getStatus() {
		return ResultCode.FAILED;
	}

}
