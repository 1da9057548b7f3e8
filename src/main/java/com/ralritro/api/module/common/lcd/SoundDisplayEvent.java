/*
 * Immutable display event holding a buzzer duration in milliseconds, stored as given with no check
 * on zero or negative values.
 */
package com.ralritro.api.module.common.lcd;

import com.pos.sdk.module.device.display.DisplayEvent;

/**
 * Sounds the terminal's buzzer for a number of milliseconds along with the display.
 */
public class SoundDisplayEvent extends DisplayEvent {
    private final int duration;

    public SoundDisplayEvent(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
