/*
 * Pairs a request's command code, stored as two big-endian bytes, with the class its reply decodes
 * to.
 */
package com.velraria.protocol.request;

import com.pos.sdk.util.ByteConverter;

/**
 * What the frame needs to know about a request: its command code, and the class of its reply.
 */
public class RequestInfo {
    private final byte[] commandCode;
    private final Class replyClass;

    public RequestInfo(int commandCode, Class replyClass) {
        // For example, code 0x1A05 becomes the bytes 1A 05.
        this.commandCode = ByteConverter.intToBytes(commandCode, 2, true);
        this.replyClass = replyClass;
    }

    public byte[] getCommandCode() {
        return commandCode;
    }

    public Class getReplyClass() {
        return replyClass;
    }
}
