package com.pos.api;

/**
 * 终端型号, decoded from the 2-byte PID of the terminal info reply; a PID no constant matches is
 * UNKNOWN.
 */
public enum DeviceModel {
    ME30, ME31, UNKNOWN
}
