/*
 * Request for command 0x1701 with a PollResponse reply; seconds is a signed byte, so only 0 to 127
 * fit without a cast, while maxLen is passed unchecked.
 */
package com.pos.impl.protocol.pinpad;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Waits on the pin pad for a PIN of at most maxLen digits, for the given whole seconds.
 */
@CommandCode(value = 0x1701, reply = PollResponse.class)
public class PollRequest extends RequestMessage {
    private int maxLen;
    private byte seconds;

    public PollRequest(int maxLen, byte seconds) {
        this.maxLen = maxLen;
        this.seconds = seconds;
    }
}
