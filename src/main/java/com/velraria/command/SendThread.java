/*
 * Runs one DeviceCommand on the handle's connection in its own thread and stores the outcome on
 * the command with setResponse. A ResponseCallback is attached only when the command has a label,
 * so only labeled commands post progress events.
 */
package com.velraria.command;

import com.velraria.protocol.Response;

class SendThread extends Thread {
    private final DeviceCommand request;
    final ConnectionHandle owner;

    public SendThread(ConnectionHandle owner, DeviceCommand request) {
        this.owner = owner;
        this.request = request;
        if (request.label != null) this.listener = new ResponseCallback(this, owner, request);
    }

    private ResultListener listener;

    @Override
    public void run() {
        if (request == null) return;

        Response result = null;
        try {
            owner.device.logger.debug("start send innerMessage!");
            // If this throws, the handle is marked failed and keeps the error, and the command
            // gets a FailedResult instead.
            result = owner.connection.send(request.request, listener, request.timeout);
            owner.device.logger.debug("send innerMessage finished!");
        } catch (Exception e) {
            owner.device.logger.error("send request meet error!,connection should be closed!", e);
            owner.failed = true;
            owner.error = e;
            result = new FailedResult(owner.device, e);
        }
        // send returns null after a timeout, cancel or close; that null is replaced by a
        // FailedResult so setResponse never receives null.
        if (result == null) {
            owner.device.logger.debug("send innerMessage meet null response!");
            result = new FailedResult(owner.device, new NullPointerException("send but return null response!"));
        }
        request.setResponse(result);
    }
}
