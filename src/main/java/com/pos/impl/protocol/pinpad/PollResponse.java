/*
 * Reply to a poll whose getStatus returns the decoded PinStatus instead of the base class's
 * ResultCode.SUCCESS, narrowing the return type; the other getters return the stored values,
 * arrays not copied.
 */
package com.pos.impl.protocol.pinpad;

import com.pos.api.device.module.pinpad.PinStatus;
import com.pos.protocol.response.ResponseMessage;

/**
 * Reply to PollRequest: how the entry ended, the PIN block, its length and the key detail.
 */
public class PollResponse extends ResponseMessage {
    private static final long serialVersionUID = -4867370951522744519L;
    private PinStatus status;
    private byte[] pinBlock;
    private int pinLength;
    private byte[] detail;

    @Override
    public PinStatus getStatus() {
        return status;
    }

    public byte[] getPinBlock() {
        return pinBlock;
    }

    public int getPinLength() {
        return pinLength;
    }

    public byte[] getDetail() {
        return detail;
    }
}
