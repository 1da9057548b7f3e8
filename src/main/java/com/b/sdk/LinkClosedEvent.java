/*
 * An unchecked exception that also serves as EventData. It stamps the wall-clock time in
 * milliseconds once, when the object is created, and getTimestamp always returns that fixed value.
 */
package com.b.sdk;

import com.pos.sdk.event.EventData;

/**
 * The event a device factory's binder receives when the link to the terminal has closed.
 */
public class LinkClosedEvent extends RuntimeException implements EventData {
    private static final long serialVersionUID = -2209402714432135771L;
    private final long timestamp = System.currentTimeMillis();

    public LinkClosedEvent(String message) {
        super(message);
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }
}
