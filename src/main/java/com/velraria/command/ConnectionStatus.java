package com.velraria.command;

/**
 * Describe the status of a connection
 */
public interface ConnectionStatus {

    /**
     * Return the time when this connection start being used
     */
    long getStartTime();

    /**
     * Return the time when this connection is last used
     */
    long getEndTime();

    /**
     * The uesr of the connection is waitting for the response
     */
    void await(Connection connection) throws InterruptedException;

    /**
     * This connection is in the pool and in-use
     */
    boolean isActive();

    /**
     * This connection is in the pool but not in-use
     */
    boolean isReady();

    /**
     * The timeout of the connection
     */
    long getTimeoutMillis();

    /**
     * Return the time of the connection last used
     */
    long getLastUsed();

    /**
     * Return the priority of the connection
     */
    int getPriority();

    /**
     * compare with another connection
     */
    int compare(Connection connection);


}
