/*
 * An immutable int holder. The constructor accepts any int without a range check.
 */
package com.pos.sdk.module.device.display;

/**
 * A display colour as 0xRRGGBB.
 */
public class ColorValue {
    private final int rgb;

    public ColorValue(int rgb) {
        this.rgb = rgb;
    }

    public int getRgb() {
        return rgb;
    }
}
