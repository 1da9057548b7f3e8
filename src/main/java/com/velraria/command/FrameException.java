/*
 * Checked failure raised when reading from the device cannot give a complete, valid frame.
 */
package com.velraria.command;

/**
 * The byte stream from the device broke off or holds no valid frame.
 */
public class FrameException extends Exception {
    private static final long serialVersionUID = -3107349225476061262L;

    public FrameException(String message) {
        super(message);
    }
}
