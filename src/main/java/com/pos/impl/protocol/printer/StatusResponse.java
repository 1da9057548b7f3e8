/*
 * Its getStatus overrides the base one with a narrower return type, giving the decoded
 * PrinterState instead of ResultCode.SUCCESS.
 */
package com.pos.impl.protocol.printer;

import com.pos.protocol.response.ResponseMessage;
import com.ralritro.print.PrinterState;

/**
 * Reply to the status query ({@code PrinterStatusRequest}): the printer state.
 */
public class StatusResponse extends ResponseMessage {

    private PrinterState status;

    public PrinterState getStatus() {
        return status;
    }
}
