/*
 * Request with slot, card type and raw APDU, all stored as given, the array by reference. No check
 * is made on the APDU's length or form. The card's answer comes back as ExchangeApduResult.
 */
package com.ralritro.impl.command.iccard;

import com.pos.sdk.module.device.card.IcCardSlot;
import com.pos.sdk.module.device.card.IcCardType;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Sends a command APDU to the card in a slot.
 */
@CommandCode(value = 0x1503, reply = ExchangeApduResult.class)
public class ExchangeApduCommand extends RequestMessage {
    private IcCardSlot slot;
    private IcCardType cardType;
    private byte[] apdu;

    public ExchangeApduCommand(IcCardSlot slot, IcCardType cardType, byte[] apdu) {
        this.slot = slot;
        this.cardType = cardType;
        this.apdu = apdu;
    }
}
