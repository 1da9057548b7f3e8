package com.pos.sdk.driver.device.emv;

import com.ralritro.api.ModuleHandler;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * Contactless (qPBOC) transactions: each call runs one transaction on the terminal and returns its
 * result, or throws when the terminal does not answer within the timeout.
 */
public interface TransactionRequester extends ModuleHandler {
    /**
     * A purchase (transaction index 0) of the amount, in yuan.
     */
    EmvTransInfo authorise(BigDecimal amount, long timeout, TimeUnit unit);

    /**
     * A transaction of the given index, e.g. 37 for a balance and 10 for the transaction log.
     */
    EmvTransInfo authoriseWithIndex(int index, BigDecimal amount, long timeout, TimeUnit unit);

    /**
     * As authoriseWithIndex, with data for the terminal.
     */
    EmvTransInfo authoriseWithData(int index, BigDecimal amount, byte[] data, long timeout, TimeUnit unit);

    /**
     * As authoriseWithData, with two texts for the terminal and whether to ask for online
     * processing.
     */
    EmvTransInfo authoriseFull(int index, BigDecimal amount, byte[] data, long timeout, TimeUnit unit,
                               String text1, String text2, boolean online);
}
