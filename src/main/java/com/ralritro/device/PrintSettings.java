package com.ralritro.device;

/**
 * 打印设置
 */
public class PrintSettings {
    private String title;  // 打印标题
    private int timeout;   // 超时时间
    private int retries;

    /**
     * Values are stored as given with no range check, so a zero or negative timeout or retry count
     * passes through unchanged.
     */
    public PrintSettings(String title, int timeout, int retries) {
        this.title = title;
        this.timeout = timeout;
        this.retries = retries;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }
}
