/*
 * Reply whose status overrides the base class's with the terminal's ResultCode. Its data and extra
 * mirror the fields of ProcessResult, whose constructor takes the same three values.
 */
package com.ralritro.impl.command.devicemanager;

import com.pos.protocol.response.ResponseMessage;
import com.pos.sdk.module.impl.manager.ResultCode;

/**
 * The answer to a process step: its result code and any data the terminal returned.
 */
public class ProcessCommandResult extends ResponseMessage {
    private ResultCode status;
    private byte[] data;
    private byte[] extra;

    @Override
    public ResultCode getStatus() {
        return status;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getExtra() {
        return extra;
    }
}
