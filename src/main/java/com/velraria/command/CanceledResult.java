/*
 * A response that DeviceCommand.cancel stores when a command is cancelled; it always reports
 * cancelled, never successful, carries no error, and gives the user-canceled result code.
 */
package com.velraria.command;

import com.velraria.protocol.Response;
import com.pos.sdk.event.ResultCode;

/**
 * cancled result
 * @see DeviceCommand#cancel()
 */
class CanceledResult implements Response {

	private static final long serialVersionUID = -7987062045603113461L;

	final DeviceCommand command;

	CanceledResult (DeviceCommand command){
		this.command = command;
	}
	@Override
	public boolean isCanceled() {
		return true;
	}

	@Override
	public boolean isSuccess() {
		return false;
	}

	@Override
	public Throwable getError() {
		return null;
	}

	@Override
	public ResultCode getStatus() {
		return ResultCode.USER_CANCELED;
	}
}
