/*
 * Key reference for the PIN pad: a key index, an optional payload and a flag recording which
 * constructor built it.
 */
package com.ralritro.pin;

/**
 * 密码键盘的密钥：索引（和数据）
 */
public class PinPadKey {
    private boolean hasData;
    private byte[] payload;
    private int keyIndex;

    public PinPadKey(int keyIndex) {
        this.keyIndex = keyIndex;
        // Leaves payload null and hasData false; StartDetailedSwipeRequest reads all three values
        // out through the getters.
        this.hasData = false;
    }

    /**
     * hasData is true whenever this constructor is used, even if payload is null. The one-argument
     * form leaves payload null.
     */
    public PinPadKey(int keyIndex, byte[] payload) {
        this.keyIndex = keyIndex;
        this.payload = payload;
        this.hasData = true;
    }

    public boolean getHasData() {
        return hasData;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public byte[] getPayload() {
        return payload;
    }
}
