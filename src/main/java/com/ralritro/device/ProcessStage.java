/*
 * The constants are declared in the order a process passes through them.
 */
package com.ralritro.device;

/**
 * Stage of a process sent in blocks, such as a firmware update: the first block, the following
 * blocks, and the end (no data).
 */
public enum ProcessStage {
    START, UPDATING, END
}
