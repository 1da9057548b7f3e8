/*
 * Request under code 0x1606, answered by ReadRecordResponse, carrying a record number taken from a
 * RecordRef plus a caller-chosen int mode, both fixed at construction.
 */
package com.ralritro.impl.command.nccard;

import com.ralritro.card.RecordRef;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Reads a record; the record travels as its number.
 */
@CommandCode(value = 0x1606, reply = ReadRecordResponse.class)
public class ReadRecordRequest extends RequestMessage {
    private int record;
    private int mode;

    public ReadRecordRequest(RecordRef record, int mode) {
        this.record = record.getNumber();
        this.mode = mode;
    }
}
