package com.pos.sdk.driver.device.emv;

/**
 * State handed to EmvKernel.setTransactionState; the kernel only keeps it.
 */
public interface TransactionState {
}
