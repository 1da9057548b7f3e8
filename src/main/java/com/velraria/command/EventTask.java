package com.velraria.command;

import com.velraria.core.event.BusMessage;

class EventTask implements Runnable {
    final BusMessage event;
    final ListenerHolder holder;
    final EventBus bus;


    EventTask(EventBus ae, BusMessage event, ListenerHolder holder) {
        this.bus = ae;
        this.event = event;
        this.holder = holder;
    }


    @Override
    public void run() {
        bus.logger.debug("process event:" + event.getMessage());
        holder.subscriber.bind(event, holder.handler);
    }
}
