/*
 * Request under code 0x1302, answered by RecordCountResponse, that sends only the name of the file
 * whose records are counted.
 */
package com.ralritro.impl.command.store;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Asks for the number of records in the named file; fails when the file does not exist.
 */
@CommandCode(value = 0x1302, reply = RecordCountResponse.class)
public class RecordCountRequest extends RequestMessage {
    private String name;

    public RecordCountRequest(String name) {
        this.name = name;
    }
}
