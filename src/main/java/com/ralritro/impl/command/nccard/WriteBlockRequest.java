/*
 * Request under code 0x1608 carrying a block number and the data array by reference; its fields
 * match StoreBlockRequest's.
 */
package com.ralritro.impl.command.nccard;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Writes a block of the card.
 */
@CommandCode(0x1608)
public class WriteBlockRequest extends RequestMessage {
    private int block;
    private byte[] data;

    public WriteBlockRequest(int block, byte[] data) {
        this.block = block;
        this.data = data;
    }
}
