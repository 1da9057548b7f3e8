package com.melnonex.device.command.general;

import com.pos.sdk.util.ByteConverter;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

@CommandCode(0x0701)
public class BuzzerRequest extends RequestMessage {
    byte[] first;
    byte[] second;
    byte[] third;
    byte[] fourth;

    /**
     * Each of the four values becomes a 2-byte array, so only 0 to 65535 has a distinct two-byte
     * form.
     */
    public BuzzerRequest(int first, int second, int third, int fourth) {
        this.first = ByteConverter.intToBytes(first, 2, true);
        this.second = ByteConverter.intToBytes(second, 2, true);
        this.third = ByteConverter.intToBytes(third, 2, true);
        this.fourth = ByteConverter.intToBytes(fourth, 2, true);
    }
}
