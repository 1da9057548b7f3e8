package com.ralritro.impl.command.lcd;

import com.pos.sdk.module.device.display.DisplayText;
import com.velraria.command.Message2;
import com.velraria.protocol.request.CommandCode;

/**
 * Shows a text.
 */
@CommandCode(0x1004)
public class ShowTextCommand extends Message2 {
    private String text;

    public ShowTextCommand(DisplayText text) {
        this.text = text.getText();
    }
}
