package com.ralritro.print;

/**
 * The layout format (N/D), sent as one letter by {@code com.pos.driver.command.print.FormatTable}.
 */
public enum Offset {
    /**
     * 'N'
     */
    NORMAL,

    /**
     * 'D'
     */
    DOUBLE
}
