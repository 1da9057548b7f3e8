package com.pos.sdk.driver.device.emv;

/**
 * onPrepare and onResult receive no TransactionProcessor; all the other callbacks do.
 */
public abstract interface TransactionListener {
    public abstract void onCancel(TransactionProcessor paramTransactionProcessor,
                                  EmvTransInfo paramEmvTransInfo);

    public abstract void onError(TransactionProcessor paramTransactionProcessor,
                                 Exception paramException);

    public abstract void onResult(boolean paramBoolean1, EmvTransInfo paramEmvTransInfo,
                                  boolean paramBoolean2);

    public abstract void onStart(TransactionProcessor paramTransactionProcessor,
                                 EmvTransInfo paramEmvTransInfo);

    public abstract void onSuccess(TransactionProcessor paramTransactionProcessor,
                                   EmvTransInfo paramEmvTransInfo);

    public abstract void onFailure(TransactionProcessor paramTransactionProcessor,
                                   EmvTransInfo paramEmvTransInfo);

    public abstract void onPrepare(EmvTransInfo paramEmvTransInfo);
}
