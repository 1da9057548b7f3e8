/*
 * A single constant, so every slot argument can only be IC1.
 */
package com.pos.sdk.module.device.card;

/**
 * The IC card slot a command goes to.
 */
public enum IcCardSlot {
    IC1
}
