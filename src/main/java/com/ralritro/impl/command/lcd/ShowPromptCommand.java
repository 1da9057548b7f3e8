/*
 * Request message under command code 0x1003 that keeps only the text read from a PromptInfo when
 * it is built.
 */
package com.ralritro.impl.command.lcd;

import com.pos.sdk.module.device.display.PromptInfo;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Shows a prompt.
 */
@CommandCode(0x1003)
public class ShowPromptCommand extends RequestMessage {
    private String text;

    public ShowPromptCommand(PromptInfo info) {
        this.text = info.getText();
    }
}
