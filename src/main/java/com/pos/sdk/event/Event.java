/*
 * Base event whose message and timestamp are fixed at construction. Neither can change afterwards
 * because there are no setters.
 */
package com.pos.sdk.event;

/**
 * 事件抽象类
 *
 */
public abstract class Event implements EventData {
    /**
     * 事件描述
     */
    private String message;
    /**
     * 事件时间戳
     */
    private long timestamp;

    /**
     * 使用一个字符串构造<code>Event</code>.<br/>
     * 同时会自动为<code>Event</code>设置一个时间戳。
     */
    public Event(String message) {
        this.message = message;
        // This is wall-clock time in milliseconds since the epoch. A system clock change can make
        // a later event carry an earlier timestamp.
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * 获取事件描述文本。
     */
    @Override
    public String getMessage() {
        return this.message;
    }

    /**
     * 获取时间戳。
     */
    @Override
    public long getTimestamp() {
        return this.timestamp;
    }
}
