package com.pos.impl.protocol.pinpad;

import com.pos.protocol.response.ResponseMessage;

/**
 * Reply to DeriveKeyRequest: the MAC.
 */
public class DeriveKeyResponse extends ResponseMessage {
    private static final long serialVersionUID = -5335519366612330931L;
    private byte[] key;

    public byte[] getKey() {
        return key;
    }
}
