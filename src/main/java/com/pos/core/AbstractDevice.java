/*
 * Base for a terminal connection. The synchronous execute methods send a payload over the
 * Transport and pass the response through checkResponse. executeAsync hands the payload and a
 * HandlerBinder straight to the transport with no check. reset, isConnected and disconnect map
 * onto the same transport, which subclasses supply once through the constructor.
 */
package com.pos.core;

import com.melnonex.device.command.CommandRequest;
import com.pos.sdk.event.HandlerBinder;
import com.ralritro.api.DeviceFailureException;
import com.ralritro.api.DeviceManager;
import com.velraria.command.Transport;
import com.velraria.protocol.Payload;
import com.velraria.protocol.Response;

import java.util.concurrent.TimeUnit;

/**
 * The device the modules run on: every request goes over the Transport, and a failed response
 * is thrown.
 */
public abstract class AbstractDevice implements DeviceManager {
    private final Transport transport;

    protected AbstractDevice(Transport transport) {
        this.transport = transport;
    }

    public Response execute(Payload request) {
        return checkResponse(transport.send(request));
    }

    public Response execute(Payload request, long timeout, TimeUnit unit) {
        return checkResponse(transport.send(request, timeout, unit));
    }

    public void executeAsync(Payload request, long timeout, TimeUnit unit, HandlerBinder binder) {
        transport.sendAsync(request, timeout, unit, binder);
    }

    /**
     * The response itself when it succeeded, null when it was cancelled; a failure is thrown.
     */
    public Response checkResponse(Response response) {
        // Cancellation is tested before success, so a cancelled response returns null even if it
        // carries an error; callers of execute must handle null.
        if (response.isCanceled()) {
            return null;
        }
        if (!response.isSuccess()) {
            Throwable error = response.getError();
            // Runtime errors are rethrown unchanged to keep their type; checked ones are wrapped.
            if (error instanceof RuntimeException) {
                throw (RuntimeException) error;
            }
            throw new DeviceFailureException("device request failed!", error);
        }
        return response;
    }

    /**
     * Tells the terminal to abandon what it is doing.
     */
    @Override
    public void reset() {
        // Goes through execute, so a failed reset throws like any other request.
        execute(new CommandRequest());
    }

    @Override
    public boolean isConnected() {
        return transport.isRunning();
    }

    @Override
    public void disconnect() {
        transport.stop();
    }
}
