/*
 * Two personalization states; their ordinals, 0 and 1, are the values on the wire.
 */
package com.ralritro.sdk.module.api.device;

/**
 * The terminal's personalization state, sent as one byte (the ordinal) in the terminal info reply.
 */
public enum PersonalizationState {
    NOT_PERSONALIZED, PERSONALIZED
}
