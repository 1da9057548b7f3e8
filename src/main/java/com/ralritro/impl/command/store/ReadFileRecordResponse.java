/*
 * Reply with one stored record; under the CreateFileRequest example layout its first three bytes
 * are key and sub-key.
 */
package com.ralritro.impl.command.store;

import com.pos.protocol.response.ResponseMessage;

/**
 * The record read, as stored (key prefix included). getRecord returns the stored array itself.
 */
public class ReadFileRecordResponse extends ResponseMessage {
    private byte[] record;

    public byte[] getRecord() {
        return record;
    }
}
