package com.pos.impl.protocol.pinpad;

import com.ralritro.pin.MacMode;
import com.ralritro.pin.PinRequest;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Calculates the MAC of the data with the MAC key of the PinRequest.
 */
@CommandCode(value = 0x1704, reply = MacResponse.class)
public class MacRequest extends RequestMessage {
    private MacMode algorithm;
    private int keyIndex;
    private byte[] keyPayload;
    private byte[] data;

    public MacRequest(MacMode algorithm, PinRequest pinRequest, byte[] data) {
        this.algorithm = algorithm;
        this.keyIndex = pinRequest.getKeyIndex();
        this.keyPayload = pinRequest.getPayload();
        this.data = data;
    }
}
