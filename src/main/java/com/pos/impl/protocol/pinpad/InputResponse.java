/*
 * Final reply of a PIN entry, filled by decoding and exposed through getters that return arrays as
 * stored. The outcome of the entry lies in the return code, since the inherited isSuccess always
 * returns true.
 */
package com.pos.impl.protocol.pinpad;

import com.pos.protocol.response.ResponseMessage;

/**
 * Reply to PinInputRequest: the pin pad's return code (6 = cancelled by the user), the PIN
 * block, its length and the key detail.
 */
public class InputResponse extends ResponseMessage {
    private static final long serialVersionUID = 2165323398125420163L;
    private int returnCode;
    private byte[] pinBlock;
    private int pinLength;
    private byte[] detail;

    public int getReturnCode() {
        return returnCode;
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
