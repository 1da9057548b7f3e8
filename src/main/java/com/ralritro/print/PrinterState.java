package com.ralritro.print;

/**
 * The printer's state, as read by {@link PrinterDriver#readStatus()}. Callers report any state other than
 * these as "other".
 */
public enum PrinterState {
    /**
     * 正常
     */
    NORMAL,

    /**
     * 缺纸
     */
    OUTOF_PAPER,

    /**
     * 打印机忙
     */
    BUSY
}
