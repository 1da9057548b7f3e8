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
    }
}
