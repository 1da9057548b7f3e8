/*
 * Reply holding the card's answer bytes; getData returns the stored array without copying.
 */
package com.ralritro.impl.command.nccard;

import com.pos.protocol.response.ResponseMessage;

/**
 * Reply to TransceiveRequest: the card's answer.
 */
public class TransceiveResponse extends ResponseMessage {
    private byte[] data;

    public byte[] getData() {
        return data;
    }
}
