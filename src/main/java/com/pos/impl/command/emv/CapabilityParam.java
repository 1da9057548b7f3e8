package com.pos.impl.command.emv;

import com.velraria.command.Message2;
import com.velraria.protocol.request.CommandCode;

/**
 * Tells the terminal whether the transaction may go online.
 */
@CommandCode(0x0409)
public class CapabilityParam extends Message2 {
    private boolean online;

    public CapabilityParam(boolean online) {
        this.online = online;
    }
}
