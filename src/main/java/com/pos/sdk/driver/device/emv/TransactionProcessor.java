/*
 * Operations on one EMV transaction: amounts, authorization, online completion, tag reads,
 * response processing, cancel and finish. TransactionListener callbacks other than onFallback and
 * onResult receive this object.
 */
package com.pos.sdk.driver.device.emv;

import java.math.BigDecimal;
import java.util.Set;

public abstract interface TransactionProcessor {
    public abstract void processData(byte[] data);

    public abstract void cancel();

    public abstract void completeOnline(SecondIssuanceRequest request);

    /**
     * Takes the same raw Set as fetchTagValues, but returns TagData rather than EmvTransInfo.
     */
    public abstract TagData fetchCardInfo(Set tags);

    public abstract void setAmounts(BigDecimal amount, BigDecimal otherAmount,
                                    boolean forceOnline);

    public abstract EmvTransInfo fetchTagValues(Set tags);

    /**
     * All three authorize methods start with processingCode, transactionKind and amount in that
     * order. authorizeFull inserts two Strings before forceOnline, and both authorizeWithKey and
     * authorizeFull take the byte array last.
     */
    public abstract void authorize(int processingCode, int transactionKind, BigDecimal amount,
                                   boolean forceOnline);

    public abstract void processResponse(byte[] response);

    public abstract void rollback();

    public abstract void commit();

    public abstract void authorizeWithKey(int processingCode, int transactionKind, BigDecimal amount,
                                          boolean forceOnline, byte[] data);

    public abstract void setOnline(boolean online);

    public abstract void authorizeFull(int processingCode, int transactionKind, BigDecimal amount,
                                       String text1, String text2, boolean forceOnline, byte[] data);

    public abstract void onlineFailed();

    public abstract void finish();
}
