/*
 * Reply holding a single int, the record count, returned by getCount.
 */
package com.ralritro.impl.command.store;

import com.pos.protocol.response.ResponseMessage;

/**
 * The number of records in the file.
 */
public class RecordCountResponse extends ResponseMessage {
    private int count;

    public int getCount() {
        return count;
    }
}
