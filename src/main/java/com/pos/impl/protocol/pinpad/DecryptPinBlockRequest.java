/*
 * Request for command 0x1707 with a DecryptPinBlockResponse reply; the key index and key payload
 * are read out of the PinPadKey at construction, so the request does not keep the PinPadKey
 * itself.
 */
package com.pos.impl.protocol.pinpad;

import com.ralritro.pin.PinBlockMode;
import com.ralritro.pin.PinPadKey;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Decrypts a block with the key of the PinPadKey in the given mode; the second block is the
 * account (or other data) the block is combined with.
 */
@CommandCode(value = 0x1707, reply = DecryptPinBlockResponse.class)
public class DecryptPinBlockRequest extends RequestMessage {
    private int keyIndex;
    private byte[] keyPayload;
    private PinBlockMode mode;
    private byte[] pin;
    private byte[] account;

    public DecryptPinBlockRequest(PinPadKey pinPadKey, PinBlockMode mode, byte[] pin, byte[] account) {
        this.keyIndex = pinPadKey.getKeyIndex();
        this.keyPayload = pinPadKey.getPayload();
        this.mode = mode;
        // The pin and account arrays are stored by reference, not copied.
        this.pin = pin;
        this.account = account;
    }
}
