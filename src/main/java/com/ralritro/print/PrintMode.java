package com.ralritro.print;

/**
 * The print mode, the argument of {@link PrinterDriver#setPrintMode(PrintMode)}. The code names no
 * constant of it, so none is declared yet.
 */
public enum PrintMode {
}
