package com.ralritro.pin;

/**
 * PIN输入结果类
 */
public class PinInputResponse extends com.pos.sdk.event.PayResult {
    private byte[] pinBlock;
    private byte[] ksn;
    private int pinLength;

    /**
     * No-arg form means USER_CANCELED, with pinBlock and ksn null and pinLength 0.
     */
    public PinInputResponse() {
        super("EVENT_PININPUT_FINISH", com.pos.sdk.event.ResultCode.USER_CANCELED, null);
    }

    public PinInputResponse(Throwable cause) {
        super("EVENT_PININPUT_FINISH", com.pos.sdk.event.ResultCode.FAILED, cause);
    }

    /**
     * Only this SUCCESS form sets the PIN fields, the KSN among them.
     */
    public PinInputResponse(int pinLength, byte[] pinBlock, byte[] ksn) {
        super("EVENT_PININPUT_FINISH", com.pos.sdk.event.ResultCode.SUCCESS, null);
        this.pinLength = pinLength;
        this.pinBlock = pinBlock;
        this.ksn = ksn;
    }

    public byte[] getPinBlock() {
        return pinBlock;
    }

    public byte[] getKsn() {
        return ksn;
    }

    public int getPinLength() {
        return pinLength;
    }
}
