package com.ralritro.pin;

/**
 * The role of a working key loaded with SecureChannel.loadWorkKey.
 */
public enum WorkKeyType {
    /**
     * PIN key
     */
    PININPUT,

    /**
     * MAC key
     */
    MAC,

    /**
     * Data (track) encryption key
     */
    DATAENCRYPT
}
