package com.melnonex.device.command.system;

import com.pos.protocol.response.ResponseMessage;

/**
 * Has getters only; nothing in this class assigns name, version or level.
 */
public class DeviceInfo extends ResponseMessage {
    private String name;
    private int version;
    private int level;

    public String getName() {
        return this.name;
    }

    public int getVersion() {
        return this.version;
    }

    public int getLevel() {
        return this.level;
    }
}
