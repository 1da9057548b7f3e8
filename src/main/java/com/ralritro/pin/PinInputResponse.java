package com.ralritro.pin;

/**
 * PIN输入结果类
 */
public class PinInputResponse extends com.pos.sdk.event.PayResult {
    private byte[] pinBlock;
    private byte[] pinKey;
    private int pinLength;

    /**
     * No-arg form means USER_CANCELED, with pinBlock and pinKey null and pinLength 0.
     */
    public PinInputResponse() {
        super("EVENT_PININPUT_FINISH", com.pos.sdk.event.ResultCode.USER_CANCELED, null);
    }

    public PinInputResponse(Throwable cause) {
        super("EVENT_PININPUT_FINISH", com.pos.sdk.event.ResultCode.FAILED, cause);
    }

    /**
     * Only this SUCCESS form sets the PIN fields. pinKeyVersion is kept in pinKey.
     */
    public PinInputResponse(int pinLength, byte[] pinBlock, byte[] pinKeyVersion) {
        super("EVENT_PININPUT_FINISH", com.pos.sdk.event.ResultCode.SUCCESS, null);
        this.pinLength = pinLength;
        this.pinBlock = pinBlock;
        this.pinKey = pinKeyVersion;
    }

    public byte[] getPinBlock() {
        return pinBlock;
    }

    public byte[] getPinKey() {
        return pinKey;
    }

    public int getPinLength() {
        return pinLength;
    }
}
