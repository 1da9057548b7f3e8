/*
 * Runnable that logs the event's message through the bus's logger, then passes the event and the
 * holder's Handler to the holder's HandlerBinder through bind.
 */
package com.velraria.command;

import com.pos.sdk.event.EventData;

class EventTask implements Runnable {
    final EventData event;
    final ListenerHolder holder;
    final EventBus bus;


    EventTask(EventBus bus, EventData event, ListenerHolder holder) {
        this.bus = bus;
        this.event = event;
        this.holder = holder;
    }


    @Override
    public void run() {
        bus.logger.debug("process event:" + event.getMessage());
        holder.subscriber.bind(event, holder.handler);
    }
}
