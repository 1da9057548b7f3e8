package com.gardatia.transaction;

import com.pos.sdk.driver.device.emv.EmvEntity;
import com.pos.sdk.driver.device.emv.TagField;

/**
 * Plain holder that QpbocDevice fills for each authorisation and wraps in a HandlerParam. Arrays
 * are stored by reference with no copying or checks.
 */
public class CommandData extends EmvEntity {
    @TagField(tag = 0x9F02)
    private String label;
    /**
     * The terminal's own transaction type (DF36, as EmvTransaction sends it), the tag list wanted
     * back (5C) and the caller's data (DF37).
     */
    @TagField(tag = 0xDF36)
    private int code;
    private int flags;
    @TagField(tag = 0x5C)
    private byte[] payload;
    @TagField(tag = 0xDF37)
    private byte[] response;
    @TagField(tag = 0x9F66)
    private byte[] status;

    public byte[] getStatus() {
        return status;
    }

    public void setStatus(byte[] status) {
        this.status = status;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public byte[] getResponse() {
        return response;
    }

    public void setResponse(byte[] response) {
        this.response = response;
    }
}
