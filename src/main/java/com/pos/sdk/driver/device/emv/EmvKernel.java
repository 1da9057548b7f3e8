package com.pos.sdk.driver.device.emv;

import com.b.device.module.common.emv.EmvDataType;
import com.ralritro.api.ModuleHandler;

import java.util.Set;

/**
 * EMV芯片卡读取库的基本操作。
 */
public abstract interface EmvKernel extends ModuleHandler {
    void reset();

    boolean isReady();

    boolean isBusy();

    /**
     * Each call takes its own listener and returns a separate TransactionProcessor.
     */
    TransactionProcessor createOperation(TransactionListener listener);

    byte[] readBytes(byte[] rid, int index);

    void updateBlock(byte[] aid);

    void configure(IssuanceRequest request);

    void writeData(byte[] rid);

    byte[] encodeRequest(RequestParams params);

    /**
     * Takes a raw Set like TransactionProcessor.createSession and startTransaction, so element
     * types are not checked.
     */
    TagData startRequest(Set tags);

    void writeCommand(byte[] key);

    void writeTagged(byte[] rid, CaPublicKey key);

    void writeResult(byte[] key);

    void appendData(byte[] aid);

    void writeDataWithLength(byte[] rid, int index);

    void applyParams(TransactionState state);

    RecordData readRecord(int tag);

    void setTransactionData(EmvData aid);

    /**
     * The terminal's stored EMV data of the given kind, as BER-TLV.
     */
    byte[] fetchEmvData(EmvDataType type);
}
