package com.velraria.command;

import com.velraria.protocol.Response;

class ResponseCallback implements ResultListener {
    final SendThread sender;
    final ConnectionHandle owner;
    final DeviceCommand request;

    ResponseCallback(SendThread sendThread, ConnectionHandle aa, DeviceCommand c) {
        sender = sendThread;
        owner = aa;
        request = c;
    }

    @Override
    public void onResult(Response internal) {
        EventBus.getDefault().post(new ResultEvent(request.label, internal));
    }

}
