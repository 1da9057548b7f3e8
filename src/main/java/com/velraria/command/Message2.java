package com.velraria.command;

import com.velraria.protocol.Payload;

/**
 * Base of the requests that the codec writes field by field.
 */
public abstract class Message2 implements Payload {
}
