package com.ralritro.print;

/**
 * The print region, sent as one letter by {@code com.pos.driver.command.print.CodeTable}.
 */
public enum Region {
    /**
     * 'C'
     */
    CHINESE,

    /**
     * 'A'
     */
    ASCII
}
