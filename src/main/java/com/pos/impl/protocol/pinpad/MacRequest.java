/*
 * Request for command 0x1704 with a MacResponse reply; the key index and payload are read from the
 * PinPadKey once at construction, while data is stored by reference, so later changes to that
 * array show in this request.
 */
package com.pos.impl.protocol.pinpad;

import com.ralritro.pin.MacMode;
import com.ralritro.pin.PinPadKey;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Calculates the MAC of the data with the MAC key of the PinPadKey.
 */
@CommandCode(value = 0x1704, reply = MacResponse.class)
public class MacRequest extends RequestMessage {
    private MacMode algorithm;
    private int keyIndex;
    private byte[] keyPayload;
    private byte[] data;

    public MacRequest(MacMode algorithm, PinPadKey pinPadKey, byte[] data) {
        this.algorithm = algorithm;
        this.keyIndex = pinPadKey.getKeyIndex();
        this.keyPayload = pinPadKey.getPayload();
        this.data = data;
    }
}
