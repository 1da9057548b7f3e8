/*
 * Two constants only, distinct from the four-valued event ResultCode.
 */
package com.pos.sdk.module.impl.manager;

/**
 * Outcome of a device-manager process step, such as a firmware block.
 */
public enum ResultCode {
    SUCCESS, FAILED
}
