/*
 * Request for command 0x0506 with no reply class named; both fields are fixed at construction, and
 * value is not checked against the layout.
 */
package com.pos.impl.protocol.printer;

import com.ralritro.print.Layout;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Configures the layout: the layout and its value, stored as given.
 */
@CommandCode(0x0506)
public class LayoutRequest extends RequestMessage {
    private Layout layout;

    private int value;

    public LayoutRequest(Layout layout, int value) {
        this.layout = layout;
        this.value = value;
    }

}
