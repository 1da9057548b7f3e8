/*
 * Request under command code 0x1601 carrying one int, the slot number, with no reply type
 * declared.
 */
package com.ralritro.impl.command.nccard;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Selects the card slot the following commands go to.
 */
@CommandCode(0x1601)
public class SelectSlotRequest extends RequestMessage {
    private int slot;

    public SelectSlotRequest(int slot) {
        this.slot = slot;
    }
}
