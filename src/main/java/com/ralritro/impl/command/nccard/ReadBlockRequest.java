/*
 * Request under command code 0x1607 that names one card block by number and declares
 * ReadBlockResponse as its reply type.
 */
package com.ralritro.impl.command.nccard;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Reads a block of the card.
 */
@CommandCode(value = 0x1607, reply = ReadBlockResponse.class)
public class ReadBlockRequest extends RequestMessage {
    private int block;

    public ReadBlockRequest(int block) {
        this.block = block;
    }
}
