package com.ralritro.print;

/**
 * The font size (N/D: normal or double), sent as one letter by {@code com.pos.driver.command.print.FormatTable}.
 */
public enum FontSize {
    /**
     * 'N'
     */
    NORMAL,

    /**
     * 'D'
     */
    DOUBLE
}
