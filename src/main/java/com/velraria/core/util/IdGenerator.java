/*
 * Wrapping counter that starts at zero, so the first id equals the step.
 */
package com.velraria.core.util;

/**
 * A counter that wraps: each call advances it by a step and starts again after max.
 */
public class IdGenerator {
    private final long max;
    private long current;

    public IdGenerator(long max) {
        this.max = max;
    }

    public long nextId(Object lock) {
        return nextIntId(lock, 1).longValue();
    }

    /**
     * With max 254 and step 2 the ids run 2, 4, ... 254, then 2 again.
     */
    public Integer nextIntId(Object lock, Integer step) {
        // All callers must pass the same lock object, or their updates do not exclude each other.
        synchronized (lock) {
            // With max 10 and step 3 the ids are 3, 6, 9; then 12 exceeds 10, so the counter
            // restarts at 3.
            current = current + step > max ? step : current + step;
            return Integer.valueOf((int) current);
        }
    }
}
