package com.pos.sdk.logging;

import android.util.Log;

final class LogcatLogger implements Logger {
    final String name;
    private String tag;

    /**
     * The tag is the name unchanged; no shortening or prefix is applied.
     */
    LogcatLogger(String paramString) {
        this.name = paramString;
        this.tag = this.name;
    }

    /**
     * Both debug overloads write nothing. Only info, warn and error messages reach logcat, so
     * debug text never appears in the log.
     */
    @Override
    public void debug(String paramString) {
    }

    @Override
    public void debug(String paramString, Throwable paramThrowable) {
    }

    @Override
    public void error(String paramString, Throwable paramThrowable) {
        Log.e(this.tag, paramString, paramThrowable);
    }

    @Override
    public void error(String paramString) {
        Log.e(this.tag, paramString);
    }

    @Override
    public void info(String paramString, Throwable paramThrowable) {
        Log.i(this.tag, paramString, paramThrowable);
    }

    @Override
    public void info(String paramString) {
        Log.i(this.tag, paramString);
    }

    @Override
    public void warn(String paramString) {
        Log.w(this.tag, paramString);
    }

    @Override
    public void warn(String paramString, Throwable paramThrowable) {
        Log.w(this.tag, paramString, paramThrowable);
    }

}
