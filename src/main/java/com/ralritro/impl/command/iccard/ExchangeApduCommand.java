package com.ralritro.impl.command.iccard;

import com.pos.sdk.module.device.card.ApduCommand;
import com.pos.sdk.module.device.card.ScriptContext;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Sends a command APDU to the card in a slot.
 */
@CommandCode(value = 0x1503, reply = ExchangeApduResult.class)
public class ExchangeApduCommand extends RequestMessage {
    private ApduCommand slot;
    private ScriptContext cardType;
    private byte[] apdu;

    public ExchangeApduCommand(ApduCommand slot, ScriptContext cardType, byte[] apdu) {
        this.slot = slot;
        this.cardType = cardType;
        this.apdu = apdu;
    }
}
