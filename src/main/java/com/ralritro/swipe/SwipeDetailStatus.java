/*
 * Two outcomes of a detailed swipe: success or a failed swipe.
 */
package com.ralritro.swipe;

/**
 * Outcome of a detailed swipe.
 */
public enum SwipeDetailStatus {
    SUCCESS, SWIP_FAILED
}
