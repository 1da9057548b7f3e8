/*
 * A Logger that sends error, warn and info messages to Android logcat, tagged with the name the
 * logger was created with.
 */
package com.pos.sdk.logging;

import android.util.Log;

final class LogcatLogger implements Logger {
    final String name;
    /**
     * Set once from name in the constructor. The Class overload of LoggerFactory passes a fully
     * qualified class name as that name.
     */
    private String tag;

    LogcatLogger(String name) {
        this.name = name;
        this.tag = this.name;
    }

    @Override
    public void debug(String message) {
    }

    @Override
    public void debug(String message, Throwable error) {
    }

    @Override
    public void error(String message, Throwable error) {
        // When a Throwable is given, Android's Log appends its stack trace to the message.
        Log.e(this.tag, message, error);
    }

    @Override
    public void error(String message) {
        Log.e(this.tag, message);
    }

    @Override
    public void info(String message, Throwable error) {
        Log.i(this.tag, message, error);
    }

    @Override
    public void info(String message) {
        Log.i(this.tag, message);
    }

    @Override
    public void warn(String message) {
        Log.w(this.tag, message);
    }

    @Override
    public void warn(String message, Throwable error) {
        Log.w(this.tag, message, error);
    }

}
