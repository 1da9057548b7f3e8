/*
 * Lets a thread block until an SDK event is delivered. bind stores the event and wakes the waiter,
 * and waitForResult returns at once if bind has already run. The ready flag is never reset, so one
 * instance serves a single result.
 */
package com.b.swipe.core;

import android.os.Handler;

import com.pos.sdk.event.EventData;
import com.pos.sdk.event.HandlerBinder;

/** <b>BlockingResultListener</b> handler-binder that stores an async result. */
class BlockingResultListener implements HandlerBinder {
    EventData result;
    private final Object lock;
    private boolean ready;
    final NewlandPosDriver session;

    BlockingResultListener(NewlandPosDriver ref) {
        session = ref;
        lock = new Object();
        ready = false;
    }

    @Override
    public void bind(EventData callback, Handler handler) {
        result = callback;
        synchronized (lock) {
            ready = true;
            lock.notify();
        }
    }

    @Override
    public Handler getHandler() {
        return null;
    }

    void waitForResult() throws InterruptedException {
        synchronized (lock) {
            if (!ready) {
                lock.wait();
            }
        }
    }
}
