/*
 * Single callback fired when a cancellable request is cancelled.
 */
package com.velraria.command;

/**
 * Told when a cancellable request is cancelled by its owner.
 */
public interface CancelListener {
    void cancel();
}
