package com.b.device.module.common.emv;

/**
 * EMV data the kernel keeps between transactions.
 */
public enum EmvDataType {
    /** The data of the last reversal. */
    LastReverselInfo
}
