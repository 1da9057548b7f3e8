/*
 * Only ME30 and ME31 have PID constants in DeviceConstants; UNKNOWN has none.
 */
package com.pos.api;

/**
 * The terminal model, decoded from the 2-byte PID of the terminal info reply; a PID no constant matches is
 * UNKNOWN.
 */
public enum DeviceModel {
    ME30, ME31, UNKNOWN
}
