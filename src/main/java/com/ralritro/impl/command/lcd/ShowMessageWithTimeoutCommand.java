/*
 * Request holding the text and a display time in seconds, both stored as given, with no check
 * against zero or negative values.
 */
package com.ralritro.impl.command.lcd;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Shows a message for a number of seconds.
 */
@CommandCode(0x1010)
public class ShowMessageWithTimeoutCommand extends RequestMessage {
    private String message;
    private int timeout;

    public ShowMessageWithTimeoutCommand(String message, int timeout) {
        this.message = message;
        this.timeout = timeout;
    }
}
