/*
 * Request naming the slot and card type to power off; both are stored as given, and no reply type
 * is declared in its CommandCode.
 */
package com.ralritro.impl.command.iccard;

import com.pos.sdk.module.device.card.IcCardSlot;
import com.pos.sdk.module.device.card.IcCardType;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Powers off the card in a slot.
 */
@CommandCode(0x1502)
public class PowerOffCommand extends RequestMessage {
    private IcCardSlot slot;
    private IcCardType cardType;

    public PowerOffCommand(IcCardSlot slot, IcCardType cardType) {
        this.slot = slot;
        this.cardType = cardType;
    }
}
