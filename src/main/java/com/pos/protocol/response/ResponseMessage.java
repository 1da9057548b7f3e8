/*
 * Fixed answers for every reply: success, not cancelled, no error and status ResultCode.SUCCESS.
 * Subclasses such as PollResponse and StatusResponse override getStatus to report their own
 * decoded state.
 */
package com.pos.protocol.response;

import com.pos.sdk.event.ResultCode;
import com.velraria.protocol.Response;

/**
 * Base of every decoded reply: a reply that arrived is a success.
 */
public abstract class ResponseMessage implements Response {
    private static final long serialVersionUID = 5122740215309815702L;

    @Override
    public boolean isSuccess() {
        return true;
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public Throwable getError() {
        return null;
    }

    @Override
    public Object getStatus() {
        return ResultCode.SUCCESS;
    }
}
