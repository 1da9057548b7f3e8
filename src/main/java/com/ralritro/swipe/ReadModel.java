/*
 * Three track choices, one for each magnetic track, first to third.
 */
package com.ralritro.swipe;

/**
 * A magnetic track to read.
 */
public enum ReadModel {
    READ_FIRST_TRACK, READ_SECOND_TRACK, READ_THIRD_TRACK
}
