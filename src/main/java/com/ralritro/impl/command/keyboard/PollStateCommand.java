package com.ralritro.impl.command.keyboard;

import com.velraria.command.Message2;
import com.velraria.protocol.request.CommandCode;

/**
 * Waits up to the given milliseconds for a key press.
 */
@CommandCode(value = 0x1102, reply = PollStateResult.class)
public class PollStateCommand extends Message2 {
    private int timeout;

    public PollStateCommand(int timeout) {
        this.timeout = timeout;
    }
}
