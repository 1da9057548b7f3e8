package com.velraria.command;

import android.os.Handler;

import com.pos.sdk.event.HandlerBinder;

/**
 * Pairs a subscriber with its Handler; sticky stays false unless the four-argument constructor
 * sets it.
 */
class ListenerHolder {
    final EventBus bus;
    boolean sticky;
    HandlerBinder subscriber;
    Handler handler;

    public ListenerHolder(EventBus bus, HandlerBinder subscriber, Handler handler) {
        this.bus = bus;
        this.sticky = false;
        this.subscriber = subscriber;
        this.handler = handler;
    }

    public ListenerHolder(EventBus bus, HandlerBinder subscriber, Handler handler, boolean sticky) {
        this(bus, subscriber, handler);
        this.sticky = sticky;
    }


}
