/*
 * getValue builds a new DisplayStatus from the visible flag on each call; the flag is false until
 * set.
 */
package com.ralritro.impl.command.lcd;

import com.pos.protocol.response.ResponseMessage;
import com.pos.sdk.module.device.display.DisplayStatus;

/**
 * Whether the display is shown.
 */
public class GetStatusResult extends ResponseMessage {
    private boolean visible;

    public DisplayStatus getValue() {
        return new DisplayStatus(visible);
    }
}
