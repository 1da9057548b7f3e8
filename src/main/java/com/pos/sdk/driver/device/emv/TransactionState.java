package com.pos.sdk.driver.device.emv;

/**
 * State handed to EmvKernel.applyParams; the kernel only keeps it.
 */
public interface TransactionState {
}
