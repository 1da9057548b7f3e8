/*
 * Builds a new EnumMap on each call. Slots beyond the reply, or reply bytes beyond the slots, are
 * left out, and a null array gives an empty map.
 */
package com.ralritro.impl.command.iccard;

import com.pos.protocol.response.ResponseMessage;
import com.pos.sdk.module.common.iccard.CardStatus;
import com.pos.sdk.module.device.card.IcCardSlot;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reply to GetSlotStatesCommand: one byte per slot in IcCardSlot order, each the ordinal of the
 * slot's CardStatus.
 */
public class GetSlotStatesResult extends ResponseMessage {
    private byte[] states;

    /**
     * The state of each slot the terminal reported.
     */
    public Map<IcCardSlot, CardStatus> getValue() {
        Map<IcCardSlot, CardStatus> value = new EnumMap<IcCardSlot, CardStatus>(IcCardSlot.class);
        IcCardSlot[] slots = IcCardSlot.values();
        for (int i = 0; states != null && i < states.length && i < slots.length; i++) {
            // Each byte is read unsigned and indexes CardStatus.values(). For example, byte 2
            // gives the third constant, and a byte past the last constant throws
            // ArrayIndexOutOfBoundsException.
            value.put(slots[i], CardStatus.values()[states[i] & 0xFF]);
        }
        return value;
    }
}
