/*
 * Request for command 0x0404 that carries the given bytes unchanged and expects a DataResult
 * reply; the array is stored by reference, not copied.
 */
package com.melnonex.device.command.emv;

import com.pos.sdk.util.ByteConverter;
import com.velraria.command.RequestMessage;
import com.pos.terminal.emv.tlv.ber.BerCodec;
import com.velraria.protocol.request.CommandCode;
import com.pos.impl.command.emv.DataResult;

@CommandCode(value = 0x0404, reply = DataResult.class)
public class DataParam extends RequestMessage {
    static BerCodec codec = ByteConverter.createCodec();
    private byte[] data;

    public DataParam(byte[] data) {
        this.data = data;
    }
}
