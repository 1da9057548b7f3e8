/*
 * Gives subclasses three ways to send a request through the device passed at construction. execute
 * blocks without a timeout argument, executeTimed blocks up to the given timeout, and executeAsync
 * returns at once and delivers results through a binder. checkResponse forwards to the device's
 * own check. The device reference is final, so every request of a module goes to the same device.
 */
package com.ralritro.core;

import android.os.Handler;

import com.pos.core.AbstractDevice;
import com.pos.sdk.event.HandlerBinder;
import com.ralritro.api.ModuleHandler;
import com.velraria.command.ResultEvent;
import com.velraria.protocol.Payload;
import com.velraria.protocol.Response;

import java.util.concurrent.TimeUnit;

/**
 * Base of the device modules: requests run on the owning device; a failed response is thrown.
 */
public abstract class AbstractModule implements ModuleHandler {
    private final AbstractDevice device;

    protected AbstractModule(AbstractDevice device) {
        this.device = device;
    }

    public AbstractDevice getDevice() {
        return device;
    }

    public Response execute(Payload request) {
        return device.execute(request);
    }

    public Response executeTimed(Payload request, long timeout, TimeUnit unit) {
        return device.execute(request, timeout, unit);
    }

    /**
     * Returns at once; each response (progress replies first) is turned into a result by the
     * mapper and bound to the binder on its handler.
     */
    public void executeAsync(Payload request, long timeout, TimeUnit unit, final HandlerBinder binder,
            final ResponseMapper mapper) {
        // Wraps the caller's binder so the device receives a HandlerBinder of ResultEvent. The
        // handler comes from the caller's binder, and each event's response passes through the
        // mapper before the caller's bind runs.
        device.executeAsync(request, timeout, unit, new HandlerBinder<ResultEvent>() {
            @Override
            public Handler getHandler() {
                return binder.getHandler();
            }

            @Override
            public void bind(ResultEvent event, Handler handler) {
                // The mapper runs once per response, so it sees progress replies as well as the
                // final one.
                binder.bind(mapper.apply(event.getResult()), handler);
            }
        });
    }

    public Response checkResponse(Response response) {
        return device.checkResponse(response);
    }
}
