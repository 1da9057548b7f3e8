/*
 * Request under code 0x1605 carrying a record number from the RecordRef, a key array, an int mode
 * and the data; both arrays are kept by reference, not copied.
 */
package com.ralritro.impl.command.nccard;

import com.ralritro.card.RecordRef;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Writes data to a record under a key; the record travels as its number.
 */
@CommandCode(0x1605)
public class WriteRecordWithKeyRequest extends RequestMessage {
    private int record;
    private byte[] key;
    private int mode;
    private byte[] data;

    public WriteRecordWithKeyRequest(RecordRef record, byte[] key, int mode, byte[] data) {
        this.record = record.getNumber();
        this.key = key;
        this.mode = mode;
        this.data = data;
    }
}
