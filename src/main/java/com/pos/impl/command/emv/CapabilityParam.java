/*
 * Request for command 0x0409 with no reply class in its annotation; the flag is fixed at
 * construction.
 */
package com.pos.impl.command.emv;

import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Tells the terminal whether the transaction may go online.
 */
@CommandCode(0x0409)
public class CapabilityParam extends RequestMessage {
    private boolean online;

    public CapabilityParam(boolean online) {
        this.online = online;
    }
}
