package com.velraria.command;

import com.velraria.protocol.Payload;

/**
 * Base of the requests that the codec writes field by field.
 */
public abstract class RequestMessage implements Payload {
}
