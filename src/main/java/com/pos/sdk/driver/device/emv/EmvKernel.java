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
    TransactionProcessor createOperation(TransactionListener paramTransactionListener);

    byte[] readBytes(byte[] paramArrayOfByte, int paramInt);

    void updateBlock(byte[] paramArrayOfByte);

    void configure(IssuanceRequest paramIssuanceRequest);

    void writeData(byte[] paramArrayOfByte);

    byte[] encodeRequest(RequestParams paramRequestParams);

    /**
     * Takes a raw Set like TransactionProcessor.createSession and startTransaction, so element
     * types are not checked.
     */
    TagData startRequest(Set paramSet);

    void writeCommand(byte[] paramArrayOfByte);

    void writeTagged(byte[] paramArrayOfByte, CaPublicKey paramCaPublicKey);

    void writeResult(byte[] paramArrayOfByte);

    void appendData(byte[] paramArrayOfByte);

    void writeDataWithLength(byte[] paramArrayOfByte, int paramInt);

    void applyParams(TransactionState paramTransactionState);

    RecordData readRecord(int paramInt);

    void setTransactionData(EmvData paramEmvData);

    /**
     * The terminal's stored EMV data of the given kind, as BER-TLV.
     */
    byte[] fetchEmvData(EmvDataType paramEmvDataType);
}
