/*
 * Request with four ints stored as given, with no check for negative width or height. No reply
 * type is declared in its CommandCode.
 */
package com.ralritro.impl.command.devicemanager;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Sets the device position: x, y, width and height, each a 4-byte int.
 */
@CommandCode(0x1201)
public class SetPositionCommand extends RequestMessage {
    private int x;
    private int y;
    private int width;
    private int height;

    public SetPositionCommand(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
