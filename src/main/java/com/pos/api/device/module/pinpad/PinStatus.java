/*
 * There are only two outcomes, so a switch over this enum needs just the ENSURE and CANCEL cases.
 */
package com.pos.api.device.module.pinpad;

/**
 * How a PIN entry on the pin pad ended: confirmed with the enter key, or cancelled.
 */
public enum PinStatus {
    ENSURE,
    CANCEL
}
