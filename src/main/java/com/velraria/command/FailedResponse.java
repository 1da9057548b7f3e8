/*
 * Response for a request that ended in an exception: isSuccess and isCanceled return false,
 * getStatus returns ResultCode.FAILED, and getError returns the Throwable given at construction,
 * which may be null.
 */
package com.velraria.command;

import com.velraria.protocol.Response;
import com.pos.sdk.event.ResultCode;

/**
 * 异常类型的响应
 */
class FailedResponse implements Response {
    private static final long serialVersionUID = 2145917585985176155L;
    final FramedConnection owner;
    private Throwable cause;

    public FailedResponse(FramedConnection owner, Throwable error) {
        this.owner = owner;
        this.cause = error;
    }

    @Override
    public boolean isSuccess() {
        return false;
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public Throwable getError() {
        return cause;
    }

    @Override
    public ResultCode getStatus() {
        return ResultCode.FAILED;
    }

}
