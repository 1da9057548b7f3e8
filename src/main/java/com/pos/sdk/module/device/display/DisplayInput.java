/*
 * An immutable String holder returned by DisplayController.getInput. The text is kept exactly as
 * given.
 */
package com.pos.sdk.module.device.display;

/**
 * What the user entered on the display.
 */
public class DisplayInput {
    private final String text;

    public DisplayInput(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
