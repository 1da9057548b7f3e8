/*
 * An immutable flag holder returned by DisplayController.getStatus. It is fixed at construction,
 * so a fresh status must be fetched after show or hide.
 */
package com.pos.sdk.module.device.display;

/**
 * The state of the display: whether it is shown or hidden.
 */
public class DisplayStatus {
    private final boolean visible;

    public DisplayStatus(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
