package com.pos.sdk.driver.device.emv;

import java.math.BigDecimal;
import java.util.Set;

public abstract interface TransactionProcessor {
    public abstract void processData(byte[] paramArrayOfByte);

    public abstract void cancel();

    public abstract void setCallback(SecondIssuanceRequest paramSecondIssuanceRequest);

    public abstract TagData createSession(Set paramSet);

    /**
     * Amounts are BigDecimal, so exact decimal values are kept rather than binary floating point.
     */
    public abstract void setAmounts(BigDecimal paramBigDecimal1, BigDecimal paramBigDecimal2,
                                    boolean paramBoolean);

    public abstract EmvTransInfo startTransaction(Set paramSet);

    /**
     * authorizeWithKey extends this list with a trailing byte array. authorizeFull also inserts
     * two strings between the amount and the boolean.
     */
    public abstract void authorize(int paramInt1, int paramInt2, BigDecimal paramBigDecimal,
                                   boolean paramBoolean);

    public abstract void processResponse(byte[] paramArrayOfByte);

    public abstract void rollback();

    public abstract void commit();

    public abstract void authorizeWithKey(int paramInt1, int paramInt2, BigDecimal paramBigDecimal,
                                          boolean paramBoolean, byte[] paramArrayOfByte);

    public abstract void setOnline(boolean paramBoolean);

    public abstract void authorizeFull(int paramInt1, int paramInt2, BigDecimal paramBigDecimal,
                                       String paramString1, String paramString2, boolean paramBoolean, byte[] paramArrayOfByte);

    public abstract void onlineFailed();

    public abstract void finish();
}
