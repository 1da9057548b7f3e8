package com.pos.api.module.common.print;

/**
 * The MAC algorithm of a print request.
 */
public enum MacAlgorithm {
    /**
     * 不计算MAC
     */
    MAC_NONE,

    /**
     * X9.9
     */
    MAC_X99
}
