/*
 * Request for command 0x0407, with no reply type declared, that keeps the caller's byte array by
 * reference.
 */
package com.melnonex.device.command.emv;

import com.velraria.command.RequestMessage;
import com.pos.terminal.emv.tlv.ber.BerCodec;
import com.pos.sdk.util.ByteConverter;
import com.velraria.protocol.request.CommandCode;

@CommandCode(0x0407)
public class RawBytes extends RequestMessage {
    private static BerCodec codec = ByteConverter.createCodec();
    private byte[] data;

    public RawBytes(byte[] data) {
        this.data = data;
    }
}
