package com.ralritro.impl.command.iccard;

import com.pos.protocol.response.ResponseMessage;

/**
 * Reply to ReadScriptCommand: the card's answer to reset.
 */
public class ReadScriptResult extends ResponseMessage {
    private byte[] data;

    public byte[] getData() {
        return data;
    }
}
