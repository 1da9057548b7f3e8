/*
 * One callback per finished command; the response is read from the command.
 */
package com.velraria.command;

/**
 * Hears that a command has finished; its response is on the command.
 */
interface CommandCallback {
    void onResponse(DeviceCommand command);
}
