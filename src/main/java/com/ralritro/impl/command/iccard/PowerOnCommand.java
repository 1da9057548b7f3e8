/*
 * Request with the slot and a wait in seconds, unlike the keyboard commands, which take
 * milliseconds. The answer to reset arrives as PowerOnResult.
 */
package com.ralritro.impl.command.iccard;

import com.pos.sdk.module.device.card.IcCardSlot;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Powers on the card in a slot; the terminal waits up to the given seconds for a card.
 */
@CommandCode(value = 0x1501, reply = PowerOnResult.class)
public class PowerOnCommand extends RequestMessage {
    private IcCardSlot slot;
    private int timeout;

    public PowerOnCommand(IcCardSlot slot, int timeoutSeconds) {
        this.slot = slot;
        this.timeout = timeoutSeconds;
    }
}
