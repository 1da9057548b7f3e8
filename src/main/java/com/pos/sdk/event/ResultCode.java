/*
 * Four plain constants, distinct from the two-valued manager ResultCode.
 */
package com.pos.sdk.event;

/**
 * Outcome of a request or an event.
 */
public enum ResultCode {
    SUCCESS, USER_CANCELED, PROCESSING, FAILED
}
