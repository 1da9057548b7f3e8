/*
 * An immutable text holder, both the argument of showText and the result of getText.
 */
package com.pos.sdk.module.device.display;

/**
 * The text on the display.
 */
public class DisplayText {
    private final String text;

    public DisplayText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
