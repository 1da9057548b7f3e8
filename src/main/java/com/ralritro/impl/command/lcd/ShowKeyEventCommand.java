/*
 * Request that copies the key byte out of a KeyDisplayEvent at construction, so the event itself
 * is not kept.
 */
package com.ralritro.impl.command.lcd;

import com.ralritro.api.module.common.lcd.KeyDisplayEvent;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Shows a key on the display.
 */
@CommandCode(0x1007)
public class ShowKeyEventCommand extends RequestMessage {
    private byte key;

    public ShowKeyEventCommand(KeyDisplayEvent event) {
        this.key = event.getKey();
    }
}
