package com.pos.api.module.common.print;

/**
 * Printer status byte, coded by {@code com.pos.driver.command.print.EncodingTable}. The codes are
 * those of the same states in {@code com.ralritro.print.PrintStatus.codeMap}.
 */
public enum PrintEncoding {
    /**
     * 0x00 正常
     */
    NORMAL,

    /**
     * 0x04 缺纸
     */
    OUTOF_PAPER,

    /**
     * 0x08 超温
     */
    HEAT_LIMITED,

    /**
     * 0x40 闪存读写错误
     */
    FLASH_READWRITE_ERROR,

    /**
     * 0x80 打印机忙
     */
    BUSY
}
