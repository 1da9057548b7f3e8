package com.ralritro.pin;

/**
 * How the key given to SecureChannel.loadMainKey is loaded.
 */
public enum MainKeyType {
    /**
     * A main key encrypted under the transport main key
     */
    ENCRYPT_TMK
}
