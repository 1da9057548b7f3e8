/*
 * Immutable display event holding a count of seconds; the constructor stores it unchecked, so zero
 * or negative values pass through.
 */
package com.ralritro.api.module.common.lcd;

import com.pos.sdk.module.device.display.DisplayEvent;

/**
 * Shows a count of seconds on the display, such as the time left for an input.
 */
public class TimeDisplayEvent extends DisplayEvent {
    private final int seconds;

    public TimeDisplayEvent(int seconds) {
        this.seconds = seconds;
    }

    public int getSeconds() {
        return seconds;
    }
}
