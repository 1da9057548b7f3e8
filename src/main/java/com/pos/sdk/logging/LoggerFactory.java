/*
 * Returns a new LogcatLogger on every call with nothing cached, so equal names give distinct
 * objects.
 */
package com.pos.sdk.logging;

public class LoggerFactory {
    public static final Logger getLogger(String name) {
        return new LogcatLogger(name);
    }

    public static final Logger getLogger(Class type) {
        return getLogger(type.getName());
    }
}
