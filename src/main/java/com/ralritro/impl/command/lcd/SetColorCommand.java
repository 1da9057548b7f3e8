/*
 * Request holding the colour as its RGB int and the slot byte. The slot is not checked, so a value
 * outside 0 to 2 is sent as given.
 */
package com.ralritro.impl.command.lcd;

import com.pos.sdk.module.device.display.ColorValue;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Sets one of the display's three colours: slot 0 is primary, 1 secondary and 2 tertiary.
 */
@CommandCode(0x100E)
public class SetColorCommand extends RequestMessage {
    private int color;
    private byte slot;

    public SetColorCommand(ColorValue color, byte slot) {
        this.color = color.getRgb();
        this.slot = slot;
    }
}
