/*
 * Four levels, info, debug, error and warn, each with a plain form and a Throwable form.
 */
package com.pos.sdk.logging;

public interface Logger {
    void info(String message, Throwable error);

    void info(String message);

    void debug(String message, Throwable error);

    void debug(String message);

    void error(String message, Throwable error);

    void error(String message);

    void warn(String message, Throwable error);

    void warn(String message);
}
