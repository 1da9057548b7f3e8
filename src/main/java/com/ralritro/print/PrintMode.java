package com.ralritro.print;

/**
 * 打印模式, the argument of {@link PrinterDriver#setPrintMode(PrintMode)}. The code names no
 * constant of it, so none is declared yet.
 */
public enum PrintMode {
}
