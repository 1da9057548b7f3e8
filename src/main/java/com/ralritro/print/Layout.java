package com.ralritro.print;

/**
 * The layout, the first argument of {@link PrinterDriver#configureLayout(Layout, int)}. The code names
 * no constant of it, so none is declared yet.
 */
public enum Layout {
}
