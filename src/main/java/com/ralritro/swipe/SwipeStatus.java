/*
 * Two swipe outcomes, success or failure, shared by the swipe result types.
 */
package com.ralritro.swipe;

/**
 * Outcome of a swipe. SWIP_FAILED is the non-success status that SwiperDevice passes through to
 * SwipeOutcome, SwipeData and SwipeResult (the same name as in SwipeDetailStatus).
 */
public enum SwipeStatus {
    SUCCESS, SWIP_FAILED
}
