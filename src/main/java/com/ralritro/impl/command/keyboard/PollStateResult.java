/*
 * getValue returns the key code as held, zero until set.
 */
package com.ralritro.impl.command.keyboard;

import com.pos.protocol.response.ResponseMessage;

/**
 * The code of the key pressed.
 */
public class PollStateResult extends ResponseMessage {
    private int value;

    public int getValue() {
        return value;
    }
}
