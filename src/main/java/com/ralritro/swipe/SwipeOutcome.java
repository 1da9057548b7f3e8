/*
 * Plain holder of a swipe result, filled by one of two constructors; the class itself offers no
 * way to change it afterwards.
 */
package com.ralritro.swipe;

/**
 * Result of SwipeProcessor.processSwipe: the status alone, or on success the account and all card
 * data the terminal sent.
 */
public class SwipeOutcome {
    private SwipeStatus status;
    private CardAccount account;
    private byte[] track1;
    private byte[] track2;
    private byte[] track3;
    private String expiryDate;
    private String serviceCode;
    private byte[] ksn;
    private byte[] pinBlock;
    private byte[] mac;
    private byte[] extraInfo;

    /**
     * Status-only form: account, tracks, dates, keys, MAC and extra info all stay null.
     */
    public SwipeOutcome(SwipeStatus status) {
        this.status = status;
    }

    /**
     * The byte arrays are stored as passed, not copied, so later changes by the caller show in
     * this outcome.
     */
    public SwipeOutcome(SwipeStatus status, CardAccount account, byte[] track1, byte[] track2, byte[] track3,
            String expiryDate, String serviceCode, byte[] ksn, byte[] pinBlock, byte[] mac, byte[] extraInfo) {
        this.status = status;
        this.account = account;
        this.track1 = track1;
        this.track2 = track2;
        this.track3 = track3;
        this.expiryDate = expiryDate;
        this.serviceCode = serviceCode;
        this.ksn = ksn;
        this.pinBlock = pinBlock;
        this.mac = mac;
        this.extraInfo = extraInfo;
    }
}
