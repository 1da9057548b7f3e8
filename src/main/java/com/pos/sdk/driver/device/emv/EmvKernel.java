package com.pos.sdk.driver.device.emv;

import com.b.device.module.common.emv.EmvDataType;
import com.ralritro.api.ModuleHandler;

import java.util.Set;

/**
 * EMV芯片卡读取库的基本操作。
 */
public abstract interface EmvKernel extends ModuleHandler {
    void clearAids();

    boolean hasAids();

    boolean hasCaKeys();

    /**
     * Each call takes its own listener and returns a separate TransactionProcessor.
     */
    TransactionProcessor createOperation(TransactionListener listener);

    byte[] readCaKey(byte[] rid, int index);

    void removeAid(byte[] aid);

    void configure(IssuanceRequest request);

    void clearCaKeys(byte[] rid);

    byte[] encodeRequest(RequestParams params);

    /**
     * Takes a raw Set like TransactionProcessor.fetchCardInfo and fetchTagValues, so element
     * types are not checked.
     */
    TagData readCardData(Set tags);

    void addEncodedCaKey(byte[] key);

    void addCaKey(byte[] rid, CaPublicKey key);

    void removeEncodedCaKey(byte[] key);

    void addAid(byte[] aid);

    void removeCaKey(byte[] rid, int index);

    void setTransactionState(TransactionState state);

    RecordData getTagInfo(int tag);

    void addAid(EmvData aid);

    /**
     * The terminal's stored EMV data of the given kind, as BER-TLV.
     */
    byte[] fetchEmvData(EmvDataType type);
}
