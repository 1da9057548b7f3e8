/*
 * Immutable display event holding one key code byte, set at construction and read through getKey.
 */
package com.ralritro.api.module.common.lcd;

import com.pos.sdk.module.device.display.DisplayEvent;

/**
 * Shows a key on the display, by its key code.
 */
public class KeyDisplayEvent extends DisplayEvent {
    private final byte key;

    public KeyDisplayEvent(byte key) {
        this.key = key;
    }

    public byte getKey() {
        return key;
    }
}
