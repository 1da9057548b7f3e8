/*
 * Single protection mode for swipe data; the enum has one constant.
 */
package com.ralritro.swipe;

/**
 * How the swipe data is protected; NONE is the only mode the callers use.
 */
public enum SwipeMode {
    NONE
}
