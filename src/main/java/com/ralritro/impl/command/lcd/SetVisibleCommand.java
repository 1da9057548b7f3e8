/*
 * Request with one boolean flag, stored as given; no reply type is declared in its CommandCode.
 */
package com.ralritro.impl.command.lcd;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Shows (true) or hides (false) the display.
 */
@CommandCode(0x100B)
public class SetVisibleCommand extends RequestMessage {
    private boolean visible;

    public SetVisibleCommand(boolean visible) {
        this.visible = visible;
    }
}
