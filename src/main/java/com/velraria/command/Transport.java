/*
 * Interface for sending payloads over a session: blocking sends with a default or given timeout,
 * one that can be interrupted, and asynchronous sends delivered to a HandlerBinder, plus start,
 * stop and state queries.
 */
package com.velraria.command;

import com.pos.sdk.event.HandlerBinder;
import com.velraria.protocol.Payload;
import com.velraria.protocol.Response;

import java.util.concurrent.TimeUnit;

public interface Transport {

    ConnectionHandle getSession();

    Response send(Payload cmd);

    Response send(Payload cmd, long timeout, TimeUnit unit);

    Response sendInterruptibly(Payload cmd) throws InterruptedException;

    void sendAsync(Payload request, HandlerBinder binder);

    void sendAsync(Payload request, long timeout, TimeUnit timeUnit, HandlerBinder subscriber);

    void start();

    void stop();

    boolean isRunning();

    boolean isClosed();
}
