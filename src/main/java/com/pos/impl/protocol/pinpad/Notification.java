/*
 * Progress type named by PinInputRequest's annotation, apart from its InputResponse reply;
 * keysPressed is the only value it carries.
 */
package com.pos.impl.protocol.pinpad;

import com.pos.protocol.response.ResponseMessage;

/**
 * An intermediate notice of a PIN entry still under way, with no result: the number of keys
 * pressed so far.
 */
public class Notification extends ResponseMessage {
    private static final long serialVersionUID = -1489232958744113370L;

    private int keysPressed;

    public int getKeysPressed() {
        return keysPressed;
    }
}
