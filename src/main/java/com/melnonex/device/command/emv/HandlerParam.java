package com.melnonex.device.command.emv;

import com.pos.sdk.util.ByteConverter;
import com.velraria.command.RequestMessage;
import com.pos.terminal.emv.tlv.ber.BerCodec;
import com.gardatia.transaction.CommandData;
import com.velraria.protocol.request.CommandCode;
import com.pos.impl.command.emv.HandlerResult;

@CommandCode(value = 0x0405, reply = HandlerResult.class)
public class HandlerParam extends RequestMessage {
    static final BerCodec codec = ByteConverter.createCodec();
    private byte[] data;

    public HandlerParam(CommandData commandData) {
        // Encoded once at construction, so later changes to commandData are not carried.
        this.data = codec.encode(commandData);
    }
}
