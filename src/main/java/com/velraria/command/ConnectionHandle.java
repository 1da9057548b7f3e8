/*
 * Ties a CommandManager to its Connection; the failure flag and error are volatile because other
 * threads read them.
 */
package com.velraria.command;

/**
 * The command manager's hold on its connection; a send that throws marks it failed.
 */
public class ConnectionHandle {
    final CommandManager device;
    final Connection connection;
    volatile boolean failed;
    volatile Throwable error;

    ConnectionHandle(CommandManager device, Connection connection) {
        this.device = device;
        this.connection = connection;
    }

}
