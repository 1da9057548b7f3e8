package com.ralritro.impl.command.iccard;

import com.pos.sdk.module.device.card.ApduCommand;
import com.pos.sdk.module.device.card.ScriptContext;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Powers off the card in a slot.
 */
@CommandCode(0x1502)
public class PowerOffCommand extends RequestMessage {
    private ApduCommand slot;
    private ScriptContext cardType;

    public PowerOffCommand(ApduCommand slot, ScriptContext cardType) {
        this.slot = slot;
        this.cardType = cardType;
    }
}
