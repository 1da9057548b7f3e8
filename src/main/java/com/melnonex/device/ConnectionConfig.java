/*
 * Gives the command layer a connection status made of fixed values, and in await sends one
 * CommandRequest over the connection with getEndTime's value as the second argument to send. No
 * getter reads any state, so each returns the same constant on every call.
 */
package com.melnonex.device;

import com.melnonex.device.command.CommandRequest;
import com.velraria.command.Connection;
import com.velraria.command.ConnectionStatus;

class ConnectionConfig implements ConnectionStatus {

    final ServiceFactory factory;

    ConnectionConfig(ServiceFactory factory) {
        this.factory = factory;
    }

    @Override
    public int compare(Connection connection) {
        return 0;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }


    @Override
    public long getStartTime() {
        return 3000;
    }


    @Override
    public void await(Connection connection) throws InterruptedException {
        // A null connection makes await return at once without sending anything.
        if (connection!=null){
            long endTime = this.getEndTime();
            connection.send(new CommandRequest(), endTime);
        }
    }

    @Override
    public long getTimeoutMillis() {
        return -1;
    }

    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public long getLastUsed() {
        return -1;
    }

    @Override
    public long getEndTime() {
        return 3000;
    }

}
