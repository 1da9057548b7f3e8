package com.pos.sdk.event;

import android.os.Handler;

/**
 * 事件与系统Handler的绑定接口
 */
public interface HandlerBinder<T extends EventData> {
    /**
     * 获取<code>HandlerBinder</code>绑定的系统Handler。
     */
    Handler getHandler();

    /**
     * 将事件与系统Handler绑定起来
     * @param event 事件
     * @param handler 系统Handler
     */
    void bind(T event, Handler handler);
}
