/*
 * Reply object with two private byte arrays and only getters; the class never assigns either array
 * itself.
 */
package com.ralritro.impl.command.security;

import com.pos.protocol.response.ResponseMessage;

/**
 * The terminal's answer to an authentication record: two byte strings. The getters return the
 * stored arrays themselves, not copies.
 */
public class AuthResponse extends ResponseMessage {
    private byte[] first;

    private byte[] second;

    public byte[] getFirst() {
        return first;
    }

    public byte[] getSecond() {
        return second;
    }
}
