/*
 * Extends DeviceFailureException, so a catch of that type also catches this; the only constructor
 * takes a message and no cause.
 */
package com.pos.api;

import com.ralritro.api.DeviceFailureException;

/**
 * The terminal sent no reply where one was expected (the request ended without a response, e.g.
 * it was cancelled).
 */
public class NullResponseException extends DeviceFailureException {
    private static final long serialVersionUID = 4432911086135286270L;

    public NullResponseException(String message) {
        super(message);
    }
}
