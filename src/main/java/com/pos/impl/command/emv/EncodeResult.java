/*
 * Keeps the built block as decoded; getData maps null and a zero-length array to null, and hasData
 * tests getData, so both agree on emptiness.
 */
package com.pos.impl.command.emv;

import com.pos.protocol.response.ResponseMessage;

/**
 * Reply to EncodeParam: the data the terminal built. An empty block reads as no data.
 */
public class EncodeResult extends ResponseMessage {
    private static final long serialVersionUID = -2619209412766103857L;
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
