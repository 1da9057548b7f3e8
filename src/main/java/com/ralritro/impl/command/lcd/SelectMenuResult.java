/*
 * Reply with an empty flag and an index. The index is meaningful only when empty is false, and it
 * is read against getNodes of the request that produced it.
 */
package com.ralritro.impl.command.lcd;

import com.pos.protocol.response.ResponseMessage;

/**
 * The entry the user chose: its index in the node list of the request, or empty when the user
 * chose nothing.
 */
public class SelectMenuResult extends ResponseMessage {
    private boolean empty;
    private int index;

    public boolean isEmpty() {
        return empty;
    }

    public int getIndex() {
        return index;
    }
}
