/*
 * Request holding the message text as given; unlike ShowMessageWithTimeoutCommand, it carries no
 * timeout.
 */
package com.ralritro.impl.command.lcd;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Shows a message until the display is changed again.
 */
@CommandCode(0x100D)
public class ShowMessageCommand extends RequestMessage {
    private String message;

    public ShowMessageCommand(String message) {
        this.message = message;
    }
}
