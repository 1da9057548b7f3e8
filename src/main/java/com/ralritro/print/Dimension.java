package com.ralritro.print;

/**
 * 尺寸枚举
 */
public enum Dimension {
    /**
     * 宽度
     */
    WIDTH,

    /**
     * 高度
     */
    HEIGHT
}
