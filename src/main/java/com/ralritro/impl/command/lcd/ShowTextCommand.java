/*
 * Request message under command code 0x1004 that keeps only the string from a DisplayText, read
 * once in the constructor.
 */
package com.ralritro.impl.command.lcd;

import com.pos.sdk.module.device.display.DisplayText;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Shows a text.
 */
@CommandCode(0x1004)
public class ShowTextCommand extends RequestMessage {
    private String text;

    public ShowTextCommand(DisplayText text) {
        this.text = text.getText();
    }
}
