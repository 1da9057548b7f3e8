package com.pos.sdk.driver.device.emv;

/**
 * Results are kept in typed fields alongside the inherited tag store. Setting a field here does
 * not write into the store, and store writes do not change these fields.
 */
public class EmvData extends EmvEntity {
    /**
     * The Integer fields stay null until set, so unboxing one that was never set throws
     * NullPointerException.
     */
    private Integer statusCode;
    private byte[] cardInfo;
    @TagField(tag = 0x99)
    private byte[] pinBlock;
    private byte[] macData;
    private byte[] sessionData;
    @TagField(tag = 0x57)
    private byte[] trackData;
    private byte[] keyData;
    private byte[] extraData;
    private byte[] signature;
    private Integer resultCode;
    private Integer errorCode;
    private Integer count;
    /**
     * Protected, so subclasses can fill in the raw response directly without the setter. Sent as
     * the AID it names (AidListParam.createUpdate).
     */
    @TagField(tag = 0x9F06)
    protected byte[] responseData;

    public byte[] getResponseData() {
        return this.responseData;
    }

    /**
     * Every setter and getter here passes the array reference itself, with no copy. Changes made
     * later to the array by either side show through.
     */
    public void setResponseData(byte[] paramArrayOfByte) {
        this.responseData = paramArrayOfByte;
    }

    public Integer getStatusCode() {
        return this.statusCode;
    }

    public void setStatusCode(Integer paramInteger) {
        this.statusCode = paramInteger;
    }

    public byte[] getCardInfo() {
        return this.cardInfo;
    }

    public void setCardInfo(byte[] paramArrayOfByte) {
        this.cardInfo = paramArrayOfByte;
    }

    public byte[] getPinBlock() {
        return this.pinBlock;
    }

    public void setPinBlock(byte[] paramArrayOfByte) {
        this.pinBlock = paramArrayOfByte;
    }

    public byte[] getMacData() {
        return this.macData;
    }

    public void setMacData(byte[] paramArrayOfByte) {
        this.macData = paramArrayOfByte;
    }

    public byte[] getSessionData() {
        return this.sessionData;
    }

    public void setSessionData(byte[] paramArrayOfByte) {
        this.sessionData = paramArrayOfByte;
    }

    public byte[] getTrackData() {
        return this.trackData;
    }

    public void setTrackData(byte[] paramArrayOfByte) {
        this.trackData = paramArrayOfByte;
    }

    public byte[] getKeyData() {
        return this.keyData;
    }

    public void setKeyData(byte[] paramArrayOfByte) {
        this.keyData = paramArrayOfByte;
    }

    public Integer getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(Integer paramInteger) {
        this.resultCode = paramInteger;
    }

    public byte[] getExtraData() {
        return this.extraData;
    }

    public void setExtraData(byte[] paramArrayOfByte) {
        this.extraData = paramArrayOfByte;
    }

    public Integer getCount() {
        return this.count;
    }

    public void setCount(Integer paramInteger) {
        this.count = paramInteger;
    }

    public byte[] getSignature() {
        return this.signature;
    }

    public void setSignature(byte[] paramArrayOfByte) {
        this.signature = paramArrayOfByte;
    }

    public Integer getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(Integer paramInteger) {
        this.errorCode = paramInteger;
    }
}
