/*
 * Reply holding one raw block; getData hands back the stored array itself, so changes made by a
 * caller show in the response.
 */
package com.pos.driver.command.terminal;

import com.pos.protocol.response.ResponseMessage;

/**
 * setData stores the given array without copying it.
 */
public class ChallengeResponse extends ResponseMessage {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
