/*
 * Request under code 0x1609 pairing a block number with the data array, which is kept by
 * reference, not copied.
 */
package com.ralritro.impl.command.nccard;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Stores data to a block of the card.
 */
@CommandCode(0x1609)
public class StoreBlockRequest extends RequestMessage {
    private int block;
    private byte[] data;

    public StoreBlockRequest(int block, byte[] data) {
        this.block = block;
        this.data = data;
    }
}
