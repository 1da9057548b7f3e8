/*
 * Immutable carrier of one step's outcome. The result code, data and extra bytes are set once by
 * the constructor and returned as given, arrays by reference, so nulls pass through unchanged.
 */
package com.ralritro.device;

import com.pos.sdk.module.impl.manager.ResultCode;

/**
 * The terminal's answer to one process step: its result code and any data it returned.
 */
public class ProcessResult {
    private ResultCode resultCode;
    private byte[] data;
    private byte[] extra;

    public ProcessResult(ResultCode resultCode, byte[] data, byte[] extra) {
        this.resultCode = resultCode;
        this.data = data;
        this.extra = extra;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getExtra() {
        return extra;
    }
}
