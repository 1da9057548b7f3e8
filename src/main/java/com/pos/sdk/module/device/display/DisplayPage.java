/*
 * An immutable index holder, used as the screen argument of showPage and of the keyboard input
 * methods.
 */
package com.pos.sdk.module.device.display;

/**
 * One of the screens stored on the terminal, by its number.
 */
public class DisplayPage {
    private final int index;

    public DisplayPage(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
