package com.velraria.command;

import com.velraria.protocol.Response;

class ResponseCallback implements ResultListener {
    final SendThread sender;
    final DeviceSession owner;
    final DeviceCommand request;

    ResponseCallback(SendThread sendThread, DeviceSession aa, DeviceCommand c) {
        sender = sendThread;
        owner = aa;
        request = c;
    }

    @Override
    public void onResult(Response internal) {
        EventBus.getDefault().post(new ResultEvent(request.label, internal));
    }

}
