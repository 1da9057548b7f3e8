package com.ralritro.impl.command.store;

import com.pos.protocol.response.ResponseMessage;

/**
 * The record read, as stored (key prefix included). getMac returns the stored array itself.
 */
public class DeriveMacResponse extends ResponseMessage {
    private byte[] mac;

    public byte[] getMac() {
        return mac;
    }
}
