/*
 * The count has no setter in this class; getValue returns it as held, zero until set.
 */
package com.ralritro.impl.command.devicemanager;

import com.pos.protocol.response.ResponseMessage;

/**
 * The device manager's count.
 */
public class GetCountResult extends ResponseMessage {
    private int value;

    public int getValue() {
        return value;
    }
}
