/*
 * Holds the results of an EMV operation as plain fields, next to the tag store inherited from
 * EmvEntity. The setters fill only the fields and never touch that store. Only pinBlock, trackData
 * and responseData carry TagField, so getAnnotatedTags on a plain EmvData returns the tags 0x99,
 * 0x57 and 0x9F06.
 */
package com.pos.sdk.driver.device.emv;

public class EmvData extends EmvEntity {
    /**
     * The Integer fields statusCode, resultCode, errorCode and count start as null rather than 0.
     * Unboxing a getter's result before its setter has run throws NullPointerException.
     */
    private Integer statusCode;
    private byte[] cardInfo;
    /**
     * TagField only labels the field. Nothing in this class copies pinBlock to or from the store
     * under 0x99.
     */
    @TagField(tag = 0x99)
    private byte[] pinBlock;
    private byte[] macData;
    private byte[] sessionData;
    /**
     * Uses tag 0x57, the same tag as track2EqvData in EmvTransInfo.
     */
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
     * the AID it names (AidListParam.remove).
     */
    @TagField(tag = 0x9F06)
    protected byte[] responseData;

    /**
     * getAnnotatedTags on a subclass instance lists only that subclass's own declared fields. The
     * 0x9F06 on this inherited field is therefore missing from a subclass's set.
     */
    public byte[] getResponseData() {
        return this.responseData;
    }

    public void setResponseData(byte[] responseData) {
        this.responseData = responseData;
    }

    public Integer getStatusCode() {
        return this.statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public byte[] getCardInfo() {
        return this.cardInfo;
    }

    public void setCardInfo(byte[] cardInfo) {
        this.cardInfo = cardInfo;
    }

    public byte[] getPinBlock() {
        return this.pinBlock;
    }

    /**
     * Keeps the caller's array itself, so later writes to that array show through getPinBlock.
     */
    public void setPinBlock(byte[] pinBlock) {
        this.pinBlock = pinBlock;
    }

    public byte[] getMacData() {
        return this.macData;
    }

    public void setMacData(byte[] macData) {
        this.macData = macData;
    }

    public byte[] getSessionData() {
        return this.sessionData;
    }

    public void setSessionData(byte[] sessionData) {
        this.sessionData = sessionData;
    }

    public byte[] getTrackData() {
        return this.trackData;
    }

    public void setTrackData(byte[] trackData) {
        this.trackData = trackData;
    }

    public byte[] getKeyData() {
        return this.keyData;
    }

    public void setKeyData(byte[] keyData) {
        this.keyData = keyData;
    }

    public Integer getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public byte[] getExtraData() {
        return this.extraData;
    }

    public void setExtraData(byte[] extraData) {
        this.extraData = extraData;
    }

    public Integer getCount() {
        return this.count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public byte[] getSignature() {
        return this.signature;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public Integer getErrorCode() {
        return this.errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }
}
