package com.pos.api.module.common.print;

/**
 * Sent as one letter by {@code com.pos.driver.command.print.SpecTable}.
 */
public enum PrintSpec {
    /**
     * 'L'
     */
    LARGE,

    /**
     * 'S'
     */
    SMALL
}
