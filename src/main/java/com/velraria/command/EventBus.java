/*
 * Routes each posted event to the holders registered under a label equal to the event's message.
 * One process-wide default instance is shared, so labels must be unique across all users. Each
 * holder's task goes to its handler, or runs inline when the handler is null.
 */
package com.velraria.command;

import com.pos.sdk.event.Event;
import com.pos.sdk.logging.Logger;
import com.pos.sdk.logging.LoggerFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers events to the subscribers registered under the event's message, each on its own
 * handler (or at once, on the posting thread, when it has none).
 */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    final Logger logger = LoggerFactory.getLogger(EventBus.class);
    private final Map<String, List<ListenerHolder>> holders = new ConcurrentHashMap<String, List<ListenerHolder>>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    void register(String label, ListenerHolder holder) {
        List<ListenerHolder> list = holders.get(label);
        // The first registration for a label creates its list; later ones append, so a label can
        // have several holders.
        if (list == null) {
            // Copy-on-write lets post iterate over the list while another thread registers.
            list = new CopyOnWriteArrayList<ListenerHolder>();
            holders.put(label, list);
        }
        list.add(holder);
    }

    void unregister(String label) {
        // Drops every holder of the label at once; later posts for it are only logged.
        holders.remove(label);
    }

    public void post(Event event) {
        List<ListenerHolder> list = holders.get(event.getMessage());
        if (list == null) {
            logger.debug("no subscriber for event:" + event.getMessage());
            return;
        }
        for (ListenerHolder holder : list) {
            EventTask task = new EventTask(this, event, holder);
            if (holder.handler != null) {
                holder.handler.post(task);
            } else {
                task.run();
            }
        }
    }
}
