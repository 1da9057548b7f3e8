/*
 * Request under code 0x1604 with the same inputs as WriteRecordRequest, but with data declared
 * ahead of offset; the RecordRef is reduced to its number in the constructor.
 */
package com.ralritro.impl.command.nccard;

import com.ralritro.card.RecordRef;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Writes data to a record at an offset, data first; the record travels as its number.
 */
@CommandCode(0x1604)
public class WriteRecordAtRequest extends RequestMessage {
    private int record;
    private byte[] data;
    private int offset;

    public WriteRecordAtRequest(RecordRef record, byte[] data, int offset) {
        this.record = record.getNumber();
        this.data = data;
        this.offset = offset;
    }
}
