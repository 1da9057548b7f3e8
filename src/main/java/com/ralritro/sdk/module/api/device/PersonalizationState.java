package com.ralritro.sdk.module.api.device;

/**
 * 个性化状态 of the terminal, sent as one byte (the ordinal) in the terminal info reply.
 */
public enum PersonalizationState {
    NOT_PERSONALIZED, PERSONALIZED
}
