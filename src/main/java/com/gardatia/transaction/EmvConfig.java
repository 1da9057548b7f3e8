/*
 * Holds the values for one EMV transaction setup as plain fields with getters and setters;
 * EmvDevice.startTransaction wraps an instance in a ConfigParam and sends it to the device. Fields
 * carrying a TagField annotation are bound to the tag number given there, while keyIndex, tags and
 * signature have no tag.
 */
package com.gardatia.transaction;

import com.pos.sdk.driver.device.emv.EmvEntity;
import com.pos.sdk.driver.device.emv.TagField;

public class EmvConfig extends EmvEntity {
    @TagField(tag = 0x5A)
    private String accountNumber;
    @TagField(tag = 0x5F20)
    private String cardholderName;
    @TagField(tag = 0x9F02)
    private int amount;
    @TagField(tag = 0x5F2A)
    private int currency;
    @TagField(tag = 0x9F1A)
    private int countryCode;
    @TagField(tag = 0x9F35)
    private int terminalType;
    @TagField(tag = 0x9C)
    private int transactionType;
    private int keyIndex;
    @TagField(tag = 0x9F06)
    private byte[] aid;
    private byte[] tags;
    private byte[] signature;

    /**
     * Each accessor reads or writes its field directly, with no validation, so null names and zero
     * amounts pass through unchanged.
     */
    public String getAccountNumber() {
        return this.accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getCardholderName() {
        return this.cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public int getAmount() {
        return this.amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCountryCode() {
        return this.countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public int getTerminalType() {
        return this.terminalType;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public int getTransactionType() {
        return this.transactionType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public int getKeyIndex() {
        return this.keyIndex;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    /**
     * The byte-array getters and setters hand back and keep the caller's own array, not a copy, so
     * changing that array afterwards changes this config.
     */
    public byte[] getAid() {
        return this.aid;
    }

    public void setAid(byte[] aid) {
        this.aid = aid;
    }

    public byte[] getTags() {
        return this.tags;
    }

    public void setTags(byte[] tags) {
        this.tags = tags;
    }

    public int getCurrency() {
        return this.currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public byte[] getSignature() {
        return this.signature;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }
}
