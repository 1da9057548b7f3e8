/*
 * Base for device connections that gives each instance its own name and encodes and decodes
 * payloads through one Codec. Subclasses call the protected helpers, which pass straight to the
 * codec, to get request bytes, final and progress responses, and request headers.
 */
package com.velraria.command;

import com.velraria.core.util.IdGenerator;
import com.velraria.protocol.Codec;
import com.velraria.protocol.Payload;
import com.velraria.protocol.Response;
import com.velraria.protocol.request.RequestInfo;

public abstract class BaseDeviceConnection implements Connection {

    private final String name;
    /**
     * Static, so names for all instances come from one sequence; idLock is the lock handed to it
     * on each draw.
     */
    private static final IdGenerator idGenerator = new IdGenerator(999L);
    private static final Object idLock = new Object();

    private Codec codec;

    public BaseDeviceConnection(Codec codec) {
        // One generator for every connection, so each gets its own name.
        this.name = "DEVICE_CONN_" + idGenerator.nextId(idLock);
        this.codec = codec;
    }

    @Override
    public String getName() {
        return name;
    }

    protected byte[] serialize(Payload payload) {
        return codec.serialize(payload);
    }

    protected Response deserialize(Payload payload, byte[] body) {
        return codec.deserialize(payload, body);
    }

    protected Response deserializeProgress(Payload payload, byte[] body) {
        return codec.deserializeProgress(payload, body);
    }

    protected RequestInfo getRequestInfo(Payload payload) {
        return codec.getRequestInfo(payload);
    }
}
