/*
 * Background thread that sweeps the connection's pending requests roughly every 120 ms and
 * finishes those older than their timeout with a null reply, removing them from the map. It stops
 * when interrupted or when the connection reports closed.
 */
package com.velraria.command;

import java.util.Iterator;
import java.util.Map;

class TimeoutWatcher extends Thread {
    final FramedConnection connection;

    TimeoutWatcher(FramedConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        Long current = 0l;
        while (!isInterrupted() && !connection.isClosed()) {
            Map<Integer, PendingRequest> pendings = connection.pendingRequests;
            if (pendings != null) {
                current = System.currentTimeMillis();
                // Iterates under the map's own lock, which synchronizedMap uses for its calls and
                // dispatchResponse also takes.
                synchronized (pendings) {
                    Iterator<Map.Entry<Integer, PendingRequest>> iter = pendings.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<Integer, PendingRequest> entry = iter.next();
                        if (entry.getValue() == null) {
                            iter.remove();
                            continue;
                        } else {
                            PendingRequest pending = entry.getValue();
                            // A request expires when it was created before now minus its timeout:
                            // one created at 1000 with timeout 5000 expires at the first sweep
                            // from 6001 on.
                            long cutoff = current.longValue() - pending.timeout.longValue();
                            if (pending.createTime < cutoff) {
                                connection.LOG.debug("notify a timeout cmd!" + pending.serialId);
                                pending.onResponse(null);
                                iter.remove();
                            }
                        }
                    }
                }
                try {
                    Thread.sleep(120L);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }
}
