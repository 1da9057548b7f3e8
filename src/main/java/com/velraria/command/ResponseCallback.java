/*
 * ResultListener that wraps each Response it receives in a ResultEvent named after the command's
 * label and posts it to the default EventBus.
 */
package com.velraria.command;

import com.velraria.protocol.Response;

class ResponseCallback implements ResultListener {
    final SendThread sender;
    final ConnectionHandle owner;
    final DeviceCommand request;

    ResponseCallback(SendThread sendThread, ConnectionHandle session, DeviceCommand command) {
        sender = sendThread;
        owner = session;
        request = command;
    }

    @Override
    public void onResult(Response response) {
        EventBus.getDefault().post(new ResultEvent(request.label, response));
    }

}
