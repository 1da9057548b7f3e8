/*
 * Holds the answer code and check value as decoded; the inherited isSuccess is always true, so
 * whether the key loaded shows only in the answer code.
 */
package com.pos.impl.protocol.pinpad;

import com.pos.protocol.response.ResponseMessage;

/**
 * Reply to LoadWorkKeyRequest: the answer code ("00" = loaded) and the key check value.
 */
public class LoadWorkKeyResponse extends ResponseMessage {
    private static final long serialVersionUID = 6090812207380402734L;
    private String answerCode;
    private byte[] keyData;

    public String getAnswerCode() {
        return answerCode;
    }

    public byte[] getKeyData() {
        return keyData;
    }
}
