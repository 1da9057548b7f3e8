/*
 * A read-only contract with two accessors and no setters.
 */
package com.pos.sdk.event;

/**
 * What a HandlerBinder receives: a message with the time it was made.
 */
public interface EventData {
    String getMessage();

    long getTimestamp();
}
