/*
 * getValue builds a new DisplayInput from the held text on each call, so callers get a fresh
 * object every time.
 */
package com.ralritro.impl.command.lcd;

import com.pos.protocol.response.ResponseMessage;
import com.pos.sdk.module.device.display.DisplayInput;

/**
 * What the user entered on the display.
 */
public class GetInputResult extends ResponseMessage {
    private String text;

    public DisplayInput getValue() {
        return new DisplayInput(text);
    }
}
