package com.ralritro.pin;

/**
 * PIN请求类
 */
public class PinRequest {
    private boolean hasData;
    private byte[] payload;
    private int keyIndex;

    public PinRequest(int keyIndex) {
        this.keyIndex = keyIndex;
        this.hasData = false;
    }

    /**
     * hasData is true whenever this constructor is used, even if payload is null. The one-argument
     * form leaves payload null.
     */
    public PinRequest(int keyIndex, byte[] payload) {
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
