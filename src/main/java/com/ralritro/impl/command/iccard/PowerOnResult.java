/*
 * getData returns the held answer-to-reset array itself, not a copy.
 */
package com.ralritro.impl.command.iccard;

import com.pos.protocol.response.ResponseMessage;

/**
 * Reply to PowerOnCommand: the card's answer to reset.
 */
public class PowerOnResult extends ResponseMessage {
    private byte[] data;

    public byte[] getData() {
        return data;
    }
}
