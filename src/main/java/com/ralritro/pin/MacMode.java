package com.ralritro.pin;

/**
 * The MAC algorithm of SecureChannel.calculateMac.
 */
public enum MacMode {
    /**
     * ANSI X9.9 (CBC)
     */
    MAC_X99,

    /**
     * ECB
     */
    MAC_ECB
}
