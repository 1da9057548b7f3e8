/*
 * Callbacks through which an EMV transaction reports its progress. Each callback carries the
 * current EmvTransInfo, except onError, which carries the Exception instead.
 */
package com.pos.sdk.driver.device.emv;

/**
 * onFallback and onResult receive no TransactionProcessor; all the other callbacks do.
 */
public abstract interface TransactionListener {
    public abstract void onOnlineRequest(TransactionProcessor operation,
                                  EmvTransInfo info);

    public abstract void onError(TransactionProcessor operation,
                                 Exception exception);

    /**
     * The two booleans sit on either side of info: success comes first and online last.
     */
    public abstract void onResult(boolean success, EmvTransInfo info,
                                  boolean online);

    public abstract void onStart(TransactionProcessor operation,
                                 EmvTransInfo info);

    public abstract void onConfirmPrompt(TransactionProcessor operation,
                                   EmvTransInfo info);

    public abstract void onPinPrompt(TransactionProcessor operation,
                                   EmvTransInfo info);

    public abstract void onFallback(EmvTransInfo info);
}
