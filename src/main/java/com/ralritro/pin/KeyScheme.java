package com.ralritro.pin;

/**
 * The key scheme of a PIN entry started with SecureChannel.startPinEntry/readPin.
 */
public enum KeyScheme {
    /**
     * Main key / session key
     */
    MKSK,

    /**
     * Fixed key
     */
    FIXED
}
