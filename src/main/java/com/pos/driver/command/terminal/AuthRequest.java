/*
 * Authentication request, command 0x0203 with an AuthResponse reply, holding a fixed version and a
 * caller-supplied payload that is stored by reference, not copied.
 */
package com.pos.driver.command.terminal;

import com.ralritro.impl.command.security.AuthResponse;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * version is always 1; the constructor sets only the payload.
 */
@CommandCode(value = 0x0203, reply = AuthResponse.class)
public class AuthRequest extends RequestMessage {
    public AuthRequest(byte[] payload) {
        this.payload = payload;
    }

    private int version = 1;

    private byte[] payload;
}
