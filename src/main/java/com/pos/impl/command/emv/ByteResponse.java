/*
 * Keeps the reply block as decoded; getData maps both null and a zero-length array to null, and
 * hasData tests getData, so the two never disagree.
 */
package com.pos.impl.command.emv;

import com.pos.protocol.response.ResponseMessage;

/**
 * Reply carrying one block of data, such as a CA public key or the terminal's key list. An empty
 * block reads as no data.
 */
public class ByteResponse extends ResponseMessage {
    private static final long serialVersionUID = 7127340935713362290L;
    private byte[] data;

    /**
     * The data, or null when the reply carried none.
     */
    public byte[] getData() {
        return data == null || data.length == 0 ? null : data;
    }

    public boolean hasData() {
        return getData() != null;
    }
}
