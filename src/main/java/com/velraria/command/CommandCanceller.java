/*
 * Listener that cancels its command and, only if the command was already running, also sends the
 * request's abort request.
 */
package com.velraria.command;

import java.util.concurrent.TimeUnit;

/**
 * Cancels the command when its request is cancelled; a request already on its way is also
 * abandoned on the terminal with the request's abort request.
 */
class CommandCanceller implements CancelListener {
    final DeviceCommand command;

    CommandCanceller(DeviceCommand command) {
        this.command = command;
    }

    @Override
    public void cancel() {
        boolean running = command.state == CommandState.RUNNING;
        command.cancel();
        if (running) {
            // Blocks up to three seconds; the request must be an AbstractCancellable, or the cast
            // throws.
            command.manager.send(((AbstractCancellable) command.request).createAbortRequest(), 3, TimeUnit.SECONDS);
        }
    }
}
