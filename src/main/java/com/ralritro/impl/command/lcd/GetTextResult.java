/*
 * getValue wraps the held text in a new DisplayText on each call.
 */
package com.ralritro.impl.command.lcd;

import com.pos.protocol.response.ResponseMessage;
import com.pos.sdk.module.device.display.DisplayText;

/**
 * The text on the display.
 */
public class GetTextResult extends ResponseMessage {
    private String text;

    public DisplayText getValue() {
        return new DisplayText(text);
    }
}
