package com.pos.sdk.module.device.card;

import com.ralritro.api.ModuleHandler;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The IC card module: power a card on and off, exchange APDUs with it and read the slot states.
 */
public interface CardCommandHandler extends ModuleHandler {
    /**
     * Powers on the card in the slot, waiting up to the given seconds for it; returns its ATR.
     */
    byte[] powerOn(IcCardSlot slot, int timeoutSeconds);

    /**
     * Powers off the card in the slot.
     */
    void powerOff(IcCardSlot slot, IcCardType cardType);

    /**
     * Sends a command APDU to the card and returns its response APDU.
     */
    byte[] exchangeApdu(IcCardSlot slot, IcCardType cardType, byte[] apdu, long timeout, TimeUnit unit);

    /**
     * The state of each slot: IcCardSlot to com.pos.sdk.module.common.iccard.CardStatus.
     */
    Map getSlotStates();
}
