/*
 * Reply carrying the record's bytes; getData hands out the stored array itself, uncopied.
 */
package com.ralritro.impl.command.nccard;

import com.pos.protocol.response.ResponseMessage;

/**
 * Reply to ReadRecordRequest: the record's bytes.
 */
public class ReadRecordResponse extends ResponseMessage {
    private byte[] data;

    public byte[] getData() {
        return data;
    }
}
