package com.ralritro.print;

/**
 * 布局, the first argument of {@link PrinterDriver#configureLayout(Layout, int)}. The code names
 * no constant of it, so none is declared yet.
 */
public enum Layout {
}
