/*
 * Request under code 0x1305, answered by ReadFileRecordResponse, holding the file name, the index
 * and the key and sub-key arrays exactly as given.
 */
package com.ralritro.impl.command.store;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Reads a record of the named file: the one at index (1-based), or with index 0 the one whose key
 * (and sub-key, when not empty) match.
 */
@CommandCode(value = 0x1305, reply = ReadFileRecordResponse.class)
public class ReadFileRecordRequest extends RequestMessage {
    private String name;

    /**
     * Example: index 3 asks for the third record, while index 0 switches to matching by key.
     */
    private int index;

    private byte[] key;

    private byte[] subKey;

    public ReadFileRecordRequest(String name, int index, byte[] key, byte[] subKey) {
        this.name = name;
        this.index = index;
        this.key = key;
        this.subKey = subKey;
    }
}
