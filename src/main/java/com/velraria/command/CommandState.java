/*
 * Lifecycle states of a device command, from prepared through running to an end state.
 */
package com.velraria.command;

enum CommandState {
    PREPARED, RUNNING, SUCCESS, CANCEL, TIMEOUT
}
