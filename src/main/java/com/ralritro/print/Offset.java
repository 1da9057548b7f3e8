package com.ralritro.print;

/**
 * 排版格式（N/D）. Sent as one letter by {@code com.pos.driver.command.print.FormatTable}.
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
