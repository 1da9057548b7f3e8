package com.ralritro.impl.command.store;

import com.pos.protocol.response.ResponseMessage;

/**
 * The number of records in the file.
 */
public class GetKeyVersionResponse extends ResponseMessage {
    private int version;

    public int getVersion() {
        return version;
    }
}
