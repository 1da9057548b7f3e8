/*
 * Enum with a single constant, ECB, so no other cipher mode can be chosen.
 */
package com.ralritro.pin;

/**
 * The cipher mode of SecureChannel.encryptPinBlock/decryptPinBlock.
 */
public enum PinBlockMode {
    ECB
}
