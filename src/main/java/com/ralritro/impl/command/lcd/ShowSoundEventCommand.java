/*
 * Request message under command code 0x1009 holding one int, the duration copied from a
 * SoundDisplayEvent at construction; the event itself is not kept.
 */
package com.ralritro.impl.command.lcd;

import com.ralritro.api.module.common.lcd.SoundDisplayEvent;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

/**
 * Sounds the buzzer for the event's duration in milliseconds.
 */
@CommandCode(0x1009)
public class ShowSoundEventCommand extends RequestMessage {
    private int duration;

    public ShowSoundEventCommand(SoundDisplayEvent event) {
        this.duration = event.getDuration();
    }
}
