/*
 * Carries the outcome of a PIN entry as a PayResult under the event name EVENT_PININPUT_FINISH,
 * with the result code set by the constructor used: a detail gives PROCESSING, no arguments gives
 * USER_CANCELED, a Throwable gives FAILED, and PIN data gives SUCCESS.
 */
package com.ralritro.pin;

/**
 * PIN输入结果类
 */
public class PinInputResult extends com.pos.sdk.event.PayResult {
    private byte[] pinBlock;
    private byte[] ksn;
    private int pinLength;
    /**
     * Only the PROCESSING constructor sets this. Every other form leaves it null, so getDetail
     * returns null for those results.
     */
    private PinInputDetail detail;

    public PinInputResult(PinInputDetail detail) {
        super("EVENT_PININPUT_FINISH", com.pos.sdk.event.ResultCode.PROCESSING, null);
        this.detail = detail;
    }

    public PinInputResult() {
        super("EVENT_PININPUT_FINISH", com.pos.sdk.event.ResultCode.USER_CANCELED, null);
    }

    public PinInputResult(Throwable cause) {
        super("EVENT_PININPUT_FINISH", com.pos.sdk.event.ResultCode.FAILED, cause);
    }

    /**
     * Only the SUCCESS form fills the PIN fields. The KSN is stored as ksn and returned
     * by getKsn.
     */
    public PinInputResult(int pinLength, byte[] pinBlock, byte[] ksn) {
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

    public PinInputDetail getDetail() {
        return detail;
    }
}
