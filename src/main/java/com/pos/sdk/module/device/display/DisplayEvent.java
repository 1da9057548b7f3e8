package com.pos.sdk.module.device.display;

/**
 * Base of the short indications the display can show: a key, a time or a sound.
 */
public abstract class DisplayEvent {
}
