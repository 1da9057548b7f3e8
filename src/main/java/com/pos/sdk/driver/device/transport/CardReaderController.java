/*
 * Declares a command driver as a ModuleHandler. send takes an AppConstants array, a timeout, a
 * callback action name and a HandlerBinder, and it returns nothing, so any result can only come
 * back through that binder. getCommands returns an array, and cancelRead and disconnect take no
 * arguments.
 */
package com.pos.sdk.driver.device.transport;

import com.pos.sdk.event.HandlerBinder;
import com.ralritro.api.ModuleHandler;
import com.ralritro.api.AppConstants;

import java.util.concurrent.TimeUnit;

/**
 * ClassName: CardReaderController <br/>
 * Function: 指令发送驱动.<br/>
 */
public interface CardReaderController extends ModuleHandler {
    AppConstants[] getCommands();

    // 向驱动发送指令
    void send(AppConstants[] cmds, long timeout, TimeUnit unit, String callbackAction,
              HandlerBinder dest);

    /**
     * All send overloads take the timeout in the given unit. They differ only in the trailing
     * argument: none, an int option, or an async flag.
     */
    void send(AppConstants[] cmds, long timeout, TimeUnit unit, String callbackAction,
              HandlerBinder dest, int option);

    void send(AppConstants[] cmds, long timeout, TimeUnit unit, String callbackAction,
              HandlerBinder dest, boolean async);

    void cancelRead();

    void disconnect();
}
