package com.ralritro.impl.command.iccard;

import com.pos.protocol.response.ResponseMessage;

/**
 * Reply to ExchangeScriptCommand: the card's response APDU.
 */
public class ExchangeScriptResult extends ResponseMessage {
    private byte[] data;

    public byte[] getData() {
        return data;
    }
}
