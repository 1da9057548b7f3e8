/*
 * Reply holding the block's bytes; getData returns the stored array, not a copy.
 */
package com.ralritro.impl.command.nccard;

import com.pos.protocol.response.ResponseMessage;

/**
 * Reply to ReadBlockRequest: the block's bytes.
 */
public class ReadBlockResponse extends ResponseMessage {
    private byte[] data;

    public byte[] getData() {
        return data;
    }
}
