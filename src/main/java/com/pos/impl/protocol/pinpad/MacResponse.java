/*
 * Holds the MAC as decoded; getMac returns the stored array itself.
 */
package com.pos.impl.protocol.pinpad;

import com.pos.protocol.response.ResponseMessage;

/**
 * Reply to MacRequest: the MAC.
 */
public class MacResponse extends ResponseMessage {
    private static final long serialVersionUID = -5335519366612330931L;
    private byte[] mac;

    public byte[] getMac() {
        return mac;
    }
}
