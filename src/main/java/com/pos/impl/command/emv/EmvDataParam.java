/*
 * Request for command 0x040B with a ByteResponse reply, so the stored data comes back as one
 * block; the type is fixed at construction.
 */
package com.pos.impl.command.emv;

import com.b.device.module.common.emv.EmvDataType;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Asks for the EMV data the terminal has stored of one kind, e.g. the last reversal data.
 */
@CommandCode(value = 0x040B, reply = ByteResponse.class)
public class EmvDataParam extends RequestMessage {
    private EmvDataType type;

    public EmvDataParam(EmvDataType type) {
        this.type = type;
    }
}
