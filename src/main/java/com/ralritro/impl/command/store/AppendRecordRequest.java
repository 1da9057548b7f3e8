/*
 * Request under code 0x1303, answered by AppendRecordResponse, carrying the file name and one
 * record's bytes, the array held by reference.
 */
package com.ralritro.impl.command.store;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Appends one record to the named file.
 */
@CommandCode(value = 0x1303, reply = AppendRecordResponse.class)
public class AppendRecordRequest extends RequestMessage {
    private String name;

    private byte[] data;

    public AppendRecordRequest(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
