/*
 * Request under code 0x1304, answered by UpdateRecordResponse, carrying the file name, an index,
 * key and sub-key arrays and the replacement record, all stored as given.
 */
package com.ralritro.impl.command.store;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Replaces the record of the named file whose key (and sub-key, when not empty) match; the drivers
 * always pass index 0, as for a keyed read.
 */
@CommandCode(value = 0x1304, reply = UpdateRecordResponse.class)
public class UpdateRecordRequest extends RequestMessage {
    private String name;

    /**
     * Index 0 selects the record by key; the constructor stores any value without checking it.
     */
    private int index;

    private byte[] key;

    private byte[] subKey;

    private byte[] data;

    public UpdateRecordRequest(String name, int index, byte[] key, byte[] subKey, byte[] data) {
        this.name = name;
        this.index = index;
        this.key = key;
        this.subKey = subKey;
        this.data = data;
    }
}
