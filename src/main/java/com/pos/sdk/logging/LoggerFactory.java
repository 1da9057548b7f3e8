package com.pos.sdk.logging;

public class LoggerFactory {
    /**
     * Creates a new LogcatLogger on every call; nothing is cached or shared.
     */
    public static final Logger getLogger(String paramString) {
        return new LogcatLogger(paramString);
    }

    /**
     * The fully qualified class name becomes the tag.
     */
    public static final Logger getLogger(Class paramClass) {
        return getLogger(paramClass.getName());
    }
}
