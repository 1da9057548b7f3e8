/*
 * Request under code 0x1603 holding a record number read from the RecordRef, an offset and the
 * data array by reference; offset is declared before data, unlike WriteRecordAtRequest.
 */
package com.ralritro.impl.command.nccard;

import com.ralritro.card.RecordRef;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Writes data to a record at an offset; the record travels as its number.
 */
@CommandCode(0x1603)
public class WriteRecordRequest extends RequestMessage {
    private int record;
    private int offset;
    private byte[] data;

    public WriteRecordRequest(RecordRef record, int offset, byte[] data) {
        this.record = record.getNumber();
        this.offset = offset;
        this.data = data;
    }
}
