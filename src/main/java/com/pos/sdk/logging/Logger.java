package com.pos.sdk.logging;

/**
 * Each level has an overload taking a Throwable, so the stack trace can be logged with the
 * message.
 */
public interface Logger {
    void info(String paramString, Throwable paramThrowable);

    void info(String paramString);

    void debug(String paramString, Throwable paramThrowable);

    void debug(String paramString);

    void error(String paramString, Throwable paramThrowable);

    void error(String paramString);

    void warn(String paramString, Throwable paramThrowable);

    void warn(String paramString);
}
