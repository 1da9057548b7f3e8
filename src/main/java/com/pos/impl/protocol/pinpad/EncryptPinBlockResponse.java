/*
 * Holds the output as decoded; getOutput returns the stored array itself, not a copy.
 */
package com.pos.impl.protocol.pinpad;

import com.pos.protocol.response.ResponseMessage;

/**
 * Reply to EncryptPinBlockRequest: the encrypted block.
 */
public class EncryptPinBlockResponse extends ResponseMessage {
    private static final long serialVersionUID = 6247484096501687119L;
    private byte[] output;

    public byte[] getOutput() {
        return output;
    }
}
