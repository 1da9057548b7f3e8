package com.ralritro.impl.command.iccard;

import com.pos.protocol.response.ResponseMessage;
import com.pos.sdk.module.common.iccard.CardStatus;
import com.pos.sdk.module.device.card.ApduCommand;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reply to GetSlotStatesCommand: one byte per slot in ApduCommand order, each the ordinal of the
 * slot's CardStatus.
 */
public class GetSlotStatesResult extends ResponseMessage {
    private byte[] states;

    /**
     * The state of each slot the terminal reported.
     */
    public Map<ApduCommand, CardStatus> getValue() {
        Map<ApduCommand, CardStatus> value = new EnumMap<ApduCommand, CardStatus>(ApduCommand.class);
        ApduCommand[] slots = ApduCommand.values();
        for (int i = 0; states != null && i < states.length && i < slots.length; i++) {
            value.put(slots[i], CardStatus.values()[states[i] & 0xFF]);
        }
        return value;
    }
}
