/*
 * Request under code 0x1602 carrying raw bytes, kept by reference, with TransceiveResponse
 * declared as the reply type.
 */
package com.ralritro.impl.command.nccard;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Sends raw bytes to the card.
 */
@CommandCode(value = 0x1602, reply = TransceiveResponse.class)
public class TransceiveRequest extends RequestMessage {
    private byte[] data;

    public TransceiveRequest(byte[] data) {
        this.data = data;
    }
}
