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

    public ListenerHolder(EventBus ae, HandlerBinder c, Handler d) {
        this.bus = ae;
        this.sticky = false;
        this.subscriber = c;
        this.handler = d;
    }

    public ListenerHolder(EventBus ae, HandlerBinder e, Handler de, boolean stica) {
        this(ae, e, de);
        this.sticky = stica;
    }


}
