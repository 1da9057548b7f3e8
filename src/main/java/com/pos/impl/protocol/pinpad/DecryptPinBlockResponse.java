/*
 * Holds the output as decoded; getOutput returns the stored array itself, not a copy.
 */
package com.pos.impl.protocol.pinpad;

import com.pos.protocol.response.ResponseMessage;

/**
 * Reply to DecryptPinBlockRequest: the decrypted block.
 */
public class DecryptPinBlockResponse extends ResponseMessage {
    private static final long serialVersionUID = -5419581434800446167L;
    private byte[] output;

    public byte[] getOutput() {
        return output;
    }
}
