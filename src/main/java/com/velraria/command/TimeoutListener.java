package com.velraria.command;

/**
 * Cancels the command when its request is cancelled.
 */
class TimeoutListener implements CloseListener {
    final DeviceCommand command;

    TimeoutListener(DeviceCommand command) {
        this.command = command;
    }

    @Override
    public void cancel() {
        command.cancel();
        // The terminal is told to abandon the request too, by the request's own abort command.
        command.manager.send(((AbstractCloseable) command.request).createHandle());
    }
}
