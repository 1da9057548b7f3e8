package com.gardatia.transaction;

import com.pos.sdk.driver.device.emv.EmvEntity;

/**
 * Plain holder for transaction settings; EmvDevice.startTransaction wraps it in a ConfigParam.
 * Setters store values and array references as given, with no checks, so changing a passed array
 * afterwards changes what this object holds. Unset ints stay 0 and unset references stay null.
 */
public class EmvConfig extends EmvEntity {
    private String accountNumber;
    private String cardholderName;
    private int amount;
    private int currency;
    private int countryCode;
    private int terminalType;
    private int transactionType;
    private int keyIndex;
    private byte[] aid;
    private byte[] tags;
    private byte[] signature;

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
