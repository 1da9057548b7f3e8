package com.ralritro.print;

/**
 * 打印机状态, as read by {@link PrinterDriver#readStatus()}. Callers report any state other than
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
