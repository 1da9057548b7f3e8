/*
 * Converts requests to frame bodies and reply bodies back to responses, using the request to
 * choose the reply type. getRequestInfo gives the command code and reply class that framing needs.
 */
package com.velraria.protocol;

import com.velraria.protocol.request.RequestInfo;

/**
 * Turns requests into frame bodies and reply bodies into responses.
 */
public interface Codec {
    byte[] serialize(Payload payload);

    /**
     * Decodes the body of a final reply (status "00") to the given request.
     */
    Response deserialize(Payload request, byte[] body);

    /**
     * Decodes the body of a progress reply (status "08") to the given request.
     */
    Response deserializeProgress(Payload request, byte[] body);

    RequestInfo getRequestInfo(Payload payload);
}
