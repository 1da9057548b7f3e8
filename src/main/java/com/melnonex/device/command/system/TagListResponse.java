/*
 * Reply holder that exposes its decoded CommandResponse through a single getter and has no setter.
 */
package com.melnonex.device.command.system;

import com.pos.protocol.response.ResponseMessage;
import com.ralritro.api.response.CommandResponse;

/**
 * The values of the requested tags, as a TLV list.
 */
public class TagListResponse extends ResponseMessage {
    private CommandResponse response;

    public CommandResponse getResponse() {
        return response;
    }
}
