package com.melnonex.device.command.emv;

import com.pos.sdk.util.ByteConverter;
import com.velraria.command.Message2;
import com.pos.terminal.emv.tlv.ber.BerCodec;
import com.velraria.protocol.request.CommandCode;

@CommandCode(0x0404)
public class DataParam extends Message2 {
    static BerCodec codec = ByteConverter.createCodec();
    private byte[] data;

    public DataParam(byte[] data) {
        // Keeps the caller's array reference without encoding it.
        this.data = data;
    }
}
