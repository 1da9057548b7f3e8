/*
 * Runs each request as a DeviceCommand on its own SendThread over a single ConnectionHandle, while
 * the calling thread waits up to the command's timeout. Blocking sends turn an interruption into a
 * FailedResult, and a missing reply into a ProcessTimeoutException result. Async sends register
 * the caller's binder on the shared EventBus under a fresh label, run the same blocking path on a
 * new thread, and deliver the final response through a CallbackRunner before unregistering. start
 * and stop only toggle a flag; stop also closes the connection.
 */
package com.velraria.command;

import com.pos.sdk.ProcessTimeoutException;
import com.pos.sdk.event.HandlerBinder;
import com.pos.sdk.logging.Logger;
import com.pos.sdk.logging.LoggerFactory;
import com.velraria.protocol.Payload;
import com.velraria.protocol.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Transport over one connection: each request runs as a DeviceCommand on its own send thread
 * while the caller waits, at most for the command's timeout.
 */
public class CommandManager implements Transport {
    /**
     * Timeout of a request sent without one, in milliseconds.
     */
    static final long DEFAULT_TIMEOUT = 120000L;

    final Logger logger = LoggerFactory.getLogger(CommandManager.class);
    private final ConnectionHandle session;
    /**
     * Numbers the async labels, so async sends from this manager get distinct names: ASYNC_1,
     * ASYNC_2 and so on.
     */
    private final AtomicInteger asyncCount = new AtomicInteger();
    /**
     * Volatile, so a change made by start or stop is seen by other threads calling isRunning.
     */
    private volatile boolean running;

    public CommandManager(Connection connection) {
        this.session = new ConnectionHandle(this, connection);
    }

    @Override
    public ConnectionHandle getSession() {
        return session;
    }

    @Override
    public Response send(Payload cmd) {
        return send(cmd, DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
    }

    @Override
    public Response send(Payload cmd, long timeout, TimeUnit unit) {
        try {
            return run(new DeviceCommand(this, cmd, null, timeout, unit, null));
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the wait cleared, so callers further up still see
            // it.
            Thread.currentThread().interrupt();
            return new FailedResult(this, e);
        }
    }

    @Override
    public Response sendInterruptibly(Payload cmd) throws InterruptedException {
        return run(new DeviceCommand(this, cmd, null, null));
    }

    @Override
    public void sendAsync(Payload request, HandlerBinder binder) {
        sendAsync(request, DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS, binder);
    }

    /**
     * Returns at once; the progress replies and then the final response reach the binder as
     * ResultEvents, on its handler.
     */
    @Override
    public void sendAsync(Payload request, long timeout, TimeUnit timeUnit, HandlerBinder subscriber) {
        final String label = "ASYNC_" + asyncCount.incrementAndGet();
        final EventBus bus = EventBus.getDefault();
        // Registered before the command starts, so a progress event for this label always finds a
        // subscriber.
        bus.register(label, new ListenerHolder(bus, subscriber, subscriber.getHandler()));
        final DeviceCommand command = new DeviceCommand(this, request, label, timeout, timeUnit,
                new ResponseForwarder(this, label));
        new Thread(label) {
            @Override
            public void run() {
                try {
                    Response response = CommandManager.this.run(command);
                    // Fills the response only when nothing set it during the run; on a timeout
                    // that leaves the FailedResult returned by run.
                    if (command.response == null) {
                        command.response = response;
                    }
                } catch (InterruptedException e) {
                    command.response = new FailedResult(CommandManager.this, e);
                }
                // Unregistering comes after the callback, so the label keeps its subscriber while
                // the final response is delivered.
                new CallbackRunner(command, command).run();
                bus.unregister(label);
            }
        }.start();
    }

    /**
     * The command's response; a failed result with a ProcessTimeoutException when none came in
     * time.
     */
    private Response run(DeviceCommand command) throws InterruptedException {
        command.execute(new SendThread(session, command), command.timeout);
        // Called on every return from execute, whether or not a response arrived.
        command.markTimeout();
        if (command.response == null) {
            return new FailedResult(this, new ProcessTimeoutException("device command timeout!"));
        }
        return command.response;
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
        try {
            session.connection.close();
        } catch (IOException e) {
            logger.warn("close connection failed!", e);
        }
    }

    @Override
    public boolean isRunning() {
        // False once stop has run or the connection has closed, even after start was called.
        return running && !isClosed();
    }

    @Override
    public boolean isClosed() {
        return session.connection.isClosed();
    }
}
