package com.ralritro.print;

/**
 * 打印区域. Sent as one letter by {@code com.pos.driver.command.print.CodeTable}.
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
