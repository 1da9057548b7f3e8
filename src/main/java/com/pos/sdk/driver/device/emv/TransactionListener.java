package com.pos.sdk.driver.device.emv;

/**
 * onPrepare and onResult receive no TransactionProcessor; all the other callbacks do.
 */
public abstract interface TransactionListener {
    public abstract void onCancel(TransactionProcessor operation,
                                  EmvTransInfo info);

    public abstract void onError(TransactionProcessor operation,
                                 Exception exception);

    public abstract void onResult(boolean success, EmvTransInfo info,
                                  boolean requestCardInfo);

    public abstract void onStart(TransactionProcessor operation,
                                 EmvTransInfo info);

    public abstract void onSuccess(TransactionProcessor operation,
                                   EmvTransInfo info);

    public abstract void onFailure(TransactionProcessor operation,
                                   EmvTransInfo info);

    public abstract void onPrepare(EmvTransInfo info);
}
