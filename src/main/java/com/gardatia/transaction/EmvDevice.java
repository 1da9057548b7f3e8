/*
 * Exposes an EMV kernel by turning each call into a device command, run through the inherited
 * execute or executeTimed, and then casting the response to the type that command is expected to
 * return. CA key and AID calls map one to one onto CaKeyParam and AidListParam commands.
 * readCardData runs a full EmvTransaction with a SyncListener and blocks until a callback arrives
 * or the timeout ends, while createOperation hands the same kind of transaction back for the
 * caller to drive. startTransaction keeps its ConfigParam in session so release can cancel it, and
 * encodeTags is shared with QpbocDevice for building tag lists.
 */
package com.gardatia.transaction;

import com.ralritro.api.AppConstants;
import com.ralritro.api.DeviceRuntimeException;
import com.pos.sdk.driver.device.emv.CaPublicKey;
import com.pos.sdk.driver.device.emv.TagData;
import com.pos.sdk.driver.device.emv.EmvData;
import com.b.device.module.common.emv.EmvDataType;
import com.pos.api.module.common.emv.EmvException;
import com.pos.sdk.driver.device.emv.EmvKernel;
import com.pos.sdk.driver.device.emv.EmvTransInfo;
import com.pos.sdk.driver.device.emv.RequestParams;
import com.pos.sdk.driver.device.emv.IssuanceRequest;
import com.pos.sdk.driver.device.emv.SecondIssuanceRequest;
import com.pos.sdk.driver.device.emv.RecordData;
import com.pos.sdk.driver.device.emv.TransactionListener;
import com.pos.sdk.driver.device.emv.TransactionProcessor;
import com.pos.sdk.driver.device.emv.TransactionState;
import com.pos.sdk.util.ByteConverter;
import com.pos.core.AbstractDevice;
import com.ralritro.core.AbstractModule;
import com.pos.terminal.emv.tlv.ber.BerCodec;
import com.velraria.protocol.Response;
import com.melnonex.device.command.emv.AidListParam;
import com.pos.impl.command.emv.ByteResponse;
import com.melnonex.device.command.emv.CaKeyParam;
import com.pos.impl.command.emv.CapabilityParam;
import com.melnonex.device.command.emv.ConfigParam;
import com.pos.impl.command.emv.ConfigResult;
import com.melnonex.device.command.emv.DataParam;
import com.pos.impl.command.emv.DataResult;
import com.pos.impl.command.emv.EmvDataParam;
import com.pos.impl.command.emv.EncodeParam;
import com.pos.impl.command.emv.EncodeResult;
import com.melnonex.device.command.emv.ConfigureParam;
import com.melnonex.device.command.emv.OptionalBytes;
import com.melnonex.device.command.emv.SecondIssuanceParam;
import com.pos.impl.command.emv.SecondIssuanceResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class EmvDevice extends AbstractModule implements EmvKernel {
    /**
     * Shared limit in seconds for the long timed commands here and for SyncListener's wait, so a
     * blocked readCardData gives up after 70 seconds.
     */
    static final int TIMEOUT_SECONDS = 70;
    /**
     * One codec serves all instances; getTagInfo reads its tag map.
     */
    private static final BerCodec CODEC = ByteConverter.createCodec();
    /**
     * Last ConfigParam sent by startTransaction; release cancels it and sets it back to null.
     */
    private ConfigParam session;
    /**
     * Volatile, so a state set by setTransactionState is visible to threads that read it through
     * getTransactionState.
     */
    private volatile TransactionState transactionState;

    public EmvDevice(AbstractDevice abstractDevice) {
        super(abstractDevice);
    }

    @Override
    public AppConstants getModuleType() {
        return AppConstants.COMMON_EMV;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void clearCaKeys(byte[] rid) {
        // A null rid clears every stored CA key; a non-null rid clears only the keys filed under
        // it.
        if (rid != null) {
            execute(CaKeyParam.clearKeys(rid));
        } else {
            execute(CaKeyParam.clearAllKeys());
        }
    }

    @Override
    public void removeCaKey(byte[] rid, int index) {
        execute(CaKeyParam.removeKey(rid, index));
    }

    @Override
    public void addEncodedCaKey(byte[] key) {
        execute(CaKeyParam.addEncodedKey(key));
    }

    @Override
    public void addCaKey(byte[] rid, CaPublicKey key) {
        execute(CaKeyParam.addKey(rid, key));
    }

    @Override
    public byte[] readCaKey(byte[] rid, int index) {
        // The cast assumes the read command answers with a ByteResponse; any other response type
        // throws ClassCastException.
        ByteResponse result = (ByteResponse) execute(CaKeyParam.readKey(rid, index));
        return (result.getData());
    }

    @Override
    public void removeEncodedCaKey(byte[] key) {
        execute(CaKeyParam.removeEncodedKey(key));
    }

    @Override
    public void addAid(byte[] aid) {
        execute(AidListParam.addEncoded(aid));
    }

    @Override
    public void clearAids() {
        execute(AidListParam.clearAll());
    }

    @Override
    public void addAid(EmvData aid) {
        execute(AidListParam.add(aid));
    }

    @Override
    public void removeAid(byte[] aid) {
        execute(AidListParam.remove(aid));
    }

    @Override
    public RecordData getTagInfo(int tag) {
        return ((RecordData) CODEC.getTagMap().get(tag));
    }

    @Override
    public void configure(IssuanceRequest issuanceRequest) {
        execute(new ConfigureParam(issuanceRequest));
    }

    @Override
    public TagData readCardData(Set tags) {
        SyncListener syncListener = new SyncListener(this);
        // Uses a zero amount and the group-two priority list (levels 0 and 2); the result comes
        // back only through syncListener's callbacks.
        new EmvTransaction(getDevice(), syncListener, PriorityLevel.levelsGroupTwo())
                .start(
                        new BigDecimal("0.00"),
                        null, false);
        try {
            // On interrupt the flag is restored and the checks below still run on whatever the
            // listener holds.
            syncListener.awaitResult();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Only a successful result counts; an unsuccessful onResult still stores a TagData, but
        // it is not returned.
        if (syncListener.done) {
            return syncListener.result;
        }
        if (syncListener.failure != null) {
            // Non-EMV failures are wrapped so that callers only have to catch EmvException.
            if (!(syncListener.failure instanceof EmvException)) {
                throw new EmvException("failed to get acct info!", syncListener.failure);
            }
            throw ((EmvException) syncListener.failure);
        }
        // Reached when neither flag is set, for example after the 70-second wait ends with no
        // callback.
        return null;
    }

    @Override
    public TransactionProcessor createOperation(final TransactionListener listener) {
        // Same transaction type as readCardData, but with the group-one priority list (levels 0
        // and 4) and the caller's listener instead of a blocking one.
        return
                new EmvTransaction(
                        getDevice(), listener,
                        PriorityLevel.levelsGroupOne()
                );
    }

    @Override
    public void setTransactionState(TransactionState transactionState) {
        this.transactionState = transactionState;
    }

    TransactionState getTransactionState() {
        return (this.transactionState);
    }

    EmvTransInfo startTransaction(EmvConfig emvConfig) {
        ConfigParam session = new ConfigParam(emvConfig);
        // Stored before the blocking call, so release can cancel this session.
        this.session = session;
        Response cmdResp = executeTimed(session, TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // Any other response type yields null instead of transaction info.
        if (cmdResp instanceof ConfigResult) {
            return ((ConfigResult) cmdResp).getTransInfo();
        }
        return null;
    }

    void setCapability(boolean isLastCase) {
        execute(new CapabilityParam(isLastCase));
    }

    EmvTransInfo sendSecondIssuance(SecondIssuanceRequest request) {
        SecondIssuanceParam secondIssuanceParam = new SecondIssuanceParam(request);
        return ((SecondIssuanceResult) executeTimed(secondIssuanceParam, TIMEOUT_SECONDS, TimeUnit.SECONDS)).getTransInfo();
    }

    EmvTransInfo fetchTagValues(Set tags) {
        // The caller's set is copied and never modified; merging into a HashSet drops duplicates,
        // so a tag that is both asked for and annotated on EmvTransInfo is requested once.
        Set tagSet = new HashSet();
        tagSet.addAll(tags);
        tagSet.addAll(new EmvTransInfo().getAnnotatedTags());
        byte[] raw = encodeTags(tagSet);
        DataParam dataParam = new DataParam(raw);
        return ((DataResult) executeTimed(dataParam, TIMEOUT_SECONDS, TimeUnit.SECONDS)).getTransInfo();
    }

    TagData fetchCardInfoTags(Set tags) {
        Set tagSet = new HashSet();
        tagSet.addAll(tags);
        // Adds every tag that TagData declares through annotations, so the result can be fully
        // populated.
        tagSet.addAll(TagData.collectAnnotatedTags(TagData.class));
        byte[] raw = encodeTags(tagSet);
        DataParam dataParam = new DataParam(raw);
        return ((DataResult) executeTimed(dataParam, TIMEOUT_SECONDS, TimeUnit.SECONDS)).getCardInfo();
    }

    /**
     * Concatenates the encoded form of each tag in the set's iteration order, which a HashSet does
     * not fix. Every element must be an Integer or a ClassCastException is thrown, and an empty
     * set gives an empty array.
     */
    static byte[] encodeTags(Set tags) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        for (Object tag : tags) {
            Integer integer = (Integer) tag;
            byte[] buf = ByteConverter.encodeTag(integer, true);
            try {
                byteArrayOutputStream.write(buf);
            } catch (IOException e) {
                // A write failure is reported as DeviceRuntimeException with code -100, and the
                // IOException is dropped.
                throw new DeviceRuntimeException(-100, "init trans context required tag failed!");
            }
        }
        return (byteArrayOutputStream.toByteArray());
    }

    @Override
    public byte[] fetchEmvData(EmvDataType dataType) {
        ByteResponse result = (ByteResponse) execute(new EmvDataParam(dataType));
        return (result.getData());
    }

    @Override
    public byte[] encodeRequest(RequestParams param) {
        EncodeParam contextParam = new EncodeParam(param);
        EncodeResult result = (EncodeResult) execute(contextParam);
        return (result.getData());
    }

    public void release() {
        // Clearing the field after cancel makes a second release do nothing.
        if (session != null) {
            session.cancel();
            session = null;
        }
    }

    @Override
    public boolean hasAids() {
        AidListParam listParam = AidListParam.list();
        // Uses a shorter 20-second limit than TIMEOUT_SECONDS; returns true only when the list
        // response carries data.
        OptionalBytes result = (OptionalBytes) executeTimed(listParam, 20, TimeUnit.SECONDS);
        return (result.hasData());
    }

    @Override
    public boolean hasCaKeys() {
        CaKeyParam listParam = CaKeyParam.listKeys();
        ByteResponse result = (ByteResponse) executeTimed(listParam, 20, TimeUnit.SECONDS);
        // Any non-null data counts, so even an empty array reports that keys are present.
        return (result.getData() != null);
    }
}
