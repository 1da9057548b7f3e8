/*
 * All three constructors report under the same event name and differ only in result code, cause
 * and data. A receiver tells them apart by the code: success carries the entered bytes, while
 * user-cancel and failure leave data null.
 */
package com.ralritro.api.module.common.keyboard;

import com.pos.sdk.event.PayResult;
import com.pos.sdk.event.ResultCode;

/**
 * The outcome of a keyboard input: the data entered, cancelled (no data), or failed.
 */
public class KeyboardResult extends PayResult {
    private byte[] data;

    /**
     * Cancelled, or nothing was entered.
     */
    public KeyboardResult() {
        super("EVENT_KEYBOARD_FINISH", ResultCode.USER_CANCELED, null);
    }

    public KeyboardResult(byte[] data) {
        super("EVENT_KEYBOARD_FINISH", ResultCode.SUCCESS, null);
        this.data = data;
    }

    public KeyboardResult(Exception cause) {
        super("EVENT_KEYBOARD_FINISH", ResultCode.FAILED, cause);
    }

    /**
     * The data entered; null unless the input succeeded.
     */
    public byte[] getData() {
        return data;
    }
}
