/*
 * Sends caller-built TLV bytes as command 0x0103 without parsing them.
 */
package com.melnonex.device.command.system;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Writes device parameters: a TLV list of tags and their new values.
 */
@CommandCode(0x0103)
public class SetParamsRequest extends RequestMessage {
    private byte[] tlv;

    public SetParamsRequest(byte[] tlv) {
        // The caller's array itself is stored, so later changes to it are seen.
        this.tlv = tlv;
    }
}
