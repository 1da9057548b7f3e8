package com.pos.api.module.common.print;

/**
 * Sent as one digit by {@code com.pos.driver.command.print.IdTable}.
 */
public enum PrintId {
    /**
     * '1'
     */
    FIRST,

    /**
     * '2'
     */
    SECOND
}
