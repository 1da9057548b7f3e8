/*
 * Each annotated field carries its EMV tag through @TagField: 9F02 the amount, DF36 the kind, 5C
 * the tag list, DF37 the data and 9F66 the qualifiers. flags is the only field without a tag
 * annotation.
 */
package com.gardatia.transaction;

import com.pos.sdk.driver.device.emv.EmvEntity;
import com.pos.sdk.driver.device.emv.TagField;

/**
 * Plain holder that QpbocDevice fills for each authorisation and wraps in a QpbocParam. Arrays
 * are stored by reference with no copying or checks.
 */
public class QpbocData extends EmvEntity {
    /**
     * Kept as the text the caller set, with no conversion or format check here.
     */
    @TagField(tag = 0x9F02)
    private String amount;
    /**
     * The terminal's own transaction type (DF36, as EmvTransaction sends it), the tag list wanted
     * back (5C) and the caller's data (DF37).
     */
    @TagField(tag = 0xDF36)
    private int transactionKind;
    private int flags;
    @TagField(tag = 0x5C)
    private byte[] tags;
    @TagField(tag = 0xDF37)
    private byte[] data;
    /**
     * 9F66 is the EMV tag for the terminal transaction qualifiers.
     */
    @TagField(tag = 0x9F66)
    private byte[] qualifiers;

    public byte[] getQualifiers() {
        return qualifiers;
    }

    public void setQualifiers(byte[] qualifiers) {
        this.qualifiers = qualifiers;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getTransactionKind() {
        return transactionKind;
    }

    public void setTransactionKind(int transactionKind) {
        this.transactionKind = transactionKind;
    }

    public byte[] getTags() {
        return tags;
    }

    public void setTags(byte[] tags) {
        this.tags = tags;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
