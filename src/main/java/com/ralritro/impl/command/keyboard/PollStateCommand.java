/*
 * Request holding one millisecond timeout, stored as given; the pressed key's code comes back in
 * PollStateResult.
 */
package com.ralritro.impl.command.keyboard;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Waits up to the given milliseconds for a key press.
 */
@CommandCode(value = 0x1102, reply = PollStateResult.class)
public class PollStateCommand extends RequestMessage {
    private int timeout;

    public PollStateCommand(int timeout) {
        this.timeout = timeout;
    }
}
