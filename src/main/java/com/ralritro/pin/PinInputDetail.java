/*
 * Immutable value holding one int, the count of keys pressed, set in the constructor and read
 * through getKeysPressed.
 */
package com.ralritro.pin;

/**
 * Progress of a PIN entry still under way, carried by a PROCESSING PinInputResult: the number of
 * keys pressed so far.
 */
public class PinInputDetail {
    private final int keysPressed;

    public PinInputDetail(int keysPressed) {
        this.keysPressed = keysPressed;
    }

    public int getKeysPressed() {
        return keysPressed;
    }
}
