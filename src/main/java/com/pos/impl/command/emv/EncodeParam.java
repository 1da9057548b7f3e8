/*
 * Request for command 0x040A with an EncodeResult reply; the RequestParams are turned into BER
 * bytes by one static codec shared by all instances, and only those bytes are kept.
 */
package com.pos.impl.command.emv;

import com.pos.sdk.driver.device.emv.RequestParams;
import com.pos.sdk.util.ByteConverter;
import com.velraria.command.RequestMessage;
import com.pos.terminal.emv.tlv.ber.BerCodec;
import com.velraria.protocol.request.CommandCode;

@CommandCode(value = 0x040A, reply = EncodeResult.class)
public class EncodeParam extends RequestMessage {
    private static final BerCodec codec = ByteConverter.createCodec();
    private byte[] data;

    public EncodeParam(RequestParams params) {
        // Encoded once at construction, so later changes to params are not carried.
        this.data = codec.encode(params);
    }
}
