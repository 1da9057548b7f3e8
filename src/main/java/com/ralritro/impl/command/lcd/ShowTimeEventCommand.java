/*
 * Request message under command code 0x1008 carrying a single int, the seconds read from a
 * TimeDisplayEvent at construction, so later changes to the event are not seen.
 */
package com.ralritro.impl.command.lcd;

import com.ralritro.api.module.common.lcd.TimeDisplayEvent;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Shows a count of seconds on the display.
 */
@CommandCode(0x1008)
public class ShowTimeEventCommand extends RequestMessage {
    private int seconds;

    public ShowTimeEventCommand(TimeDisplayEvent event) {
        this.seconds = event.getSeconds();
    }
}
