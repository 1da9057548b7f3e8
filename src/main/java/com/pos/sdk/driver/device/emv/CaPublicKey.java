/*
 * An EMV entity whose fields are bound to tags by TagField; the public constructor fills every
 * value but the RID, and the setters complete or narrow a key afterwards.
 */
package com.pos.sdk.driver.device.emv;

/**
 * A certification authority public key: RID (9F06), key index (9F22), modulus (DF02), checksum
 * (DF03), exponent (DF04), expiry date (DF05), hash algorithm (DF06) and key algorithm (DF07). A
 * value left null is not sent, so a key with only the RID, or the RID and the index, selects keys
 * on the terminal.
 */
public class CaPublicKey extends EmvEntity {
    @TagField(tag = 0x9F06)
    private byte[] rid;
    /**
     * Boxed types let these stay null, so a key built through the private constructor sends none
     * of them.
     */
    @TagField(tag = 0x9F22)
    private Integer index;
    @TagField(tag = 0xDF02)
    private byte[] modulus;
    @TagField(tag = 0xDF03)
    private byte[] checksum;
    @TagField(tag = 0xDF04)
    private byte[] exponent;
    @TagField(tag = 0xDF05)
    private String expiryDate;
    @TagField(tag = 0xDF06)
    private Integer hashAlgorithm;
    @TagField(tag = 0xDF07)
    private Integer keyAlgorithm;

    /**
     * Declared for reflection: CaKeyParam creates empty keys through it and fills in the RID.
     */
    private CaPublicKey() {
    }

    /**
     * Leaves rid null, so setRid must follow before the key carries a RID; the int arguments are
     * boxed and never null here, while the arrays are kept by reference.
     */
    public CaPublicKey(int index, int hashAlgorithm, int keyAlgorithm, byte[] modulus, byte[] exponent,
                       byte[] checksum, String expiryDate) {
        this.index = index;
        this.hashAlgorithm = hashAlgorithm;
        this.keyAlgorithm = keyAlgorithm;
        this.modulus = modulus;
        this.exponent = exponent;
        this.checksum = checksum;
        this.expiryDate = expiryDate;
    }

    /**
     * Sets the RID.
     */
    public void setRid(byte[] rid) {
        this.rid = rid;
    }

    /**
     * Sets the key index.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
