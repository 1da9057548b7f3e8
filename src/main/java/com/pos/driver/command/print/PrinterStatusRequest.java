/*
 * Request message holding one marker byte, bound by its annotation to command code 0x0501 with
 * StatusResponse declared as the reply.
 */
package com.pos.driver.command.print;

import com.velraria.command.RequestMessage;
import com.pos.impl.protocol.printer.StatusResponse;
import com.velraria.protocol.request.CommandCode;

@CommandCode(value = 0x0501, reply = StatusResponse.class)
public class PrinterStatusRequest extends RequestMessage {
    /**
     * 'S'
     */
    private byte marker = (byte) 0x53;

}
