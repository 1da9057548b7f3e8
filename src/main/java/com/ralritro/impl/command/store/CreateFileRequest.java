/*
 * Request under code 0x1301, with no reply type declared, carrying a file name and five ints that
 * describe the record layout, stored in parameter order.
 */
package com.ralritro.impl.command.store;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Creates (or re-creates, emptying it) the named record file. As the drivers use it: the record
 * length, then where the key of a record lies in it (offset, length) and where its sub-key lies
 * (offset, length); e.g. (name, len, 0, 2, 2, 1) for records headed by a 2-character index and a
 * 1-byte sub-index.
 */
@CommandCode(0x1301)
public class CreateFileRequest extends RequestMessage {
    private String name;

    private int recordLength;

    /**
     * In the example (name, len, 0, 2, 2, 1), keyOffset 0 with keyLength 2 makes bytes 0 and 1 the
     * key, and subKeyOffset 2 with subKeyLength 1 makes byte 2 the sub-key.
     */
    private int keyOffset;

    private int keyLength;

    private int subKeyOffset;

    private int subKeyLength;

    public CreateFileRequest(String name, int recordLength, int keyOffset, int keyLength,
            int subKeyOffset, int subKeyLength) {
        this.name = name;
        this.recordLength = recordLength;
        this.keyOffset = keyOffset;
        this.keyLength = keyLength;
        this.subKeyOffset = subKeyOffset;
        this.subKeyLength = subKeyLength;
    }
}
