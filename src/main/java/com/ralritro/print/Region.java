package com.ralritro.print;

/**
 * The print region, sent as one letter by {@code com.pos.driver.command.print.RegionTable}.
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
