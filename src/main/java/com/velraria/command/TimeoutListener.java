package com.velraria.command;

import java.util.concurrent.TimeUnit;

/**
 * Cancels the command when its request is cancelled; a request already on its way is also
 * abandoned on the terminal with the request's handle.
 */
class TimeoutListener implements CloseListener {
    final DeviceCommand command;

    TimeoutListener(DeviceCommand command) {
        this.command = command;
    }

    @Override
    public void cancel() {
        boolean running = command.state == CommandState.RUNNING;
        command.cancel();
        if (running) {
            command.manager.send(((AbstractCloseable) command.request).createHandle(), 3, TimeUnit.SECONDS);
        }
    }
}
