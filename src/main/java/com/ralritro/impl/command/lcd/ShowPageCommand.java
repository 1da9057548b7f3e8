/*
 * Request that keeps only the page's index, taken at construction, so the DisplayPage object
 * itself is not kept.
 */
package com.ralritro.impl.command.lcd;

import com.pos.sdk.module.device.display.DisplayPage;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Shows a screen stored on the terminal, by its number.
 */
@CommandCode(0x1002)
public class ShowPageCommand extends RequestMessage {
    private int page;

    public ShowPageCommand(DisplayPage page) {
        this.page = page.getIndex();
    }
}
