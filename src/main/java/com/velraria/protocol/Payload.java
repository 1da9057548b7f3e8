package com.velraria.protocol;

/**
 * Marker for anything sent to the device as a request.
 */
public interface Payload {
}
