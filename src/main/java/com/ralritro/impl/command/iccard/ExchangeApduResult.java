/*
 * getData returns the held response array itself, not a copy.
 */
package com.ralritro.impl.command.iccard;

import com.pos.protocol.response.ResponseMessage;

/**
 * Reply to ExchangeApduCommand: the card's response APDU.
 */
public class ExchangeApduResult extends ResponseMessage {
    private byte[] data;

    public byte[] getData() {
        return data;
    }
}
