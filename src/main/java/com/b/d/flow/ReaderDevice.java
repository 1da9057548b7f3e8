/*
 * Drives a card reader and its secure modules through one shared instance. Most public methods
 * store a few request fields and hand a task object to a ten-thread pool, so they return before
 * the work is done and hand back nothing. Helpers read and write keyed entries in the record-store
 * module in three layouts: a two-character index prefix, three '|'-separated GBK fields, or a
 * 92-field '|' line for flow records. The EMV online step resumes through onlineProcessor in
 * handleOnlineResponse, and finishTransaction blocks until the card leaves slot IC1. Every helper
 * that reaches a module needs serviceManager assigned, and the constructor leaves it null.
 */
package com.b.d.flow;

import android.content.Context;
import android.util.Log;

import com.chinaums.umsicc.api.ReaderEmvL1.KeyType;
import com.chinaums.umsicc.api.ReaderEmvL1.MacAlgType;
import com.chinaums.umsicc.api.ReaderEmvL1.RequestCardType;
import com.chinaums.umsicc.api.emvl2.ReaderDolManager.DolType;
import com.chinaums.umsicc.api.listener.CommunicationListener;
import com.chinaums.umsicc.api.listener.EmvL1CmdListener;
import com.chinaums.umsicc.api.listener.PbocParamSetListener;
import com.chinaums.umsicc.api.listener.PbocTradeListener;
import com.chinaums.umsicc.api.param.AidParam;
import com.chinaums.umsicc.api.param.FlowRecord;
import com.chinaums.umsicc.api.param.PukParam;
import com.chinaums.umsicc.api.param.SettlementInfo;
import com.chinaums.umsicc.api.param.SignInfo;
import com.chinaums.umsicc.api.param.TermParam;
import com.allenix.reader.util.DataCodec;
import com.pos.driver.support.data.FieldStoreRecord;
import com.pos.adapter.model.store.StoreRecord;
import com.allenix.reader.callback.CommunicationListenerProxy;
import com.allenix.reader.callback.EmvL1CmdListenerProxy;
import com.allenix.reader.callback.PbocParamSetListenerProxy;
import com.allenix.reader.callback.PbocTradeListenerProxy;
import com.ralritro.api.AppConstants;
import com.ralritro.api.DeviceFactory;
import com.ralritro.api.DeviceManager;
import com.pos.sdk.RecordFileNotFoundException;
import com.pos.sdk.driver.device.command.BuzzerController;
import com.pos.sdk.driver.device.transport.CardReaderController;
import com.ralritro.device.DeviceController;
import com.pos.sdk.driver.device.emv.EmvTransInfo;
import com.pos.sdk.driver.device.emv.SecondIssuanceRequest;
import com.pos.sdk.driver.device.emv.TransactionListener;
import com.pos.sdk.driver.device.emv.TransactionProcessor;
import com.pos.sdk.module.device.card.IcCardSlot;
import com.pos.sdk.module.device.card.CardCommandHandler;
import com.pos.sdk.module.common.iccard.CardStatus;
import com.pos.sdk.module.device.display.DisplayController;
import com.ralritro.pin.AccountMode;
import com.ralritro.pin.KeyScheme;
import com.ralritro.pin.PinBlockMode;
import com.ralritro.pin.PinPadKey;
import com.ralritro.pin.SecureChannel;
import com.ralritro.key.RecordStore;
import com.ralritro.swipe.SwipeDetailResult;
import com.ralritro.api.response.CommandResponse;
import com.pos.sdk.util.ByteConverter;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 读卡设备驱动，各项操作提交到线程池中异步执行
 */
public class ReaderDevice {

    private static final String deviceTag = "AcmeDevice";
    private static final String driverVersion = "AcmeJGDriver_1.0.0.75";
    private static final String fieldSeparator = "|";
    /**
     * Every string-to-byte conversion in the store and tag helpers uses this charset, so stored
     * text and the '|' separator are encoded and decoded as GBK; changing it makes existing
     * entries read back differently.
     */
    private static final String charsetName = "GBK";
    private static final String tripleDesKey = "DES_KEY_PLACEHOLDER";
    private static final int keyIndexBase = 6;
    private static final int keyLength = 32;
    private static final int pinMaxLength = 4;
    private static final int maxBufferSize = 1024;
    private static final int initialValue = 0;
    private static final int maxRetryCount = 100;
    private static final String flowRecordTag = "FlowRecord";
    private static final String offRecordTag = "OffRecord";
    private static final String failOffRcsTag = "FailOffRCS";
    private static final String signInfo1Tag = "SignInfo1";
    private static final String signInfo2Tag = "SignInfo2";
    private static final String signInfo3Tag = "SignInfo3";
    Context context;
    String transType;
    private int pendingState;
    SwipeDetailResult swipeResult;
    DeviceManager serviceManager;
    DeviceFactory deviceFactory;
    boolean usePlainAccount = false;
    boolean unionPayModel = false;
    boolean started = false;
    /**
     * Both card-request methods reset this to "" before queuing their task, so each request starts
     * with it empty.
     */
    String accountNumber = "";
    String accountHash = "";
    boolean tradeFlag;
    int tradeType;
    int tradeMode;
    private int stepOne = 0;
    private int stepTwo = 1;
    int stateDone = 2;
    /**
     * completeTrade reads info from this, so it must be assigned before that call or the call
     * throws a NullPointerException.
     */
    TradeRequest tradeRequest;
    /**
     * handleOnlineResponse resumes this with either the issuer's reply or a plain commit; a null
     * value there is caught and reported as an IC trade error.
     */
    TransactionProcessor onlineProcessor;
    /**
     * Field initializers run before the constructor body, so the callback receives this while the
     * four listener proxies are still null.
     */
    TransactionListener transactionListener = new PbocCallback(this);
    /**
     * Singleton holder, filled on the first getInstance call.
     */
    static ReaderDevice instance;
    /**
     * Each proxy is created once in the constructor; the matching set...Listener method only
     * replaces its target, so the proxy objects stay the same for the life of the instance.
     */
    CommunicationListenerProxy communicationHolder;
    EmvL1CmdListenerProxy emvCmdHolder;

    PbocParamSetListenerProxy pbocParamHolder;
    PbocTradeListenerProxy pbocTradeHolder;
    /**
     * Up to ten submitted tasks run at the same time, so calls queued back to back are not
     * serialized by the pool; a caller that needs an order has to wait for the earlier result
     * before making the next call.
     */
    ExecutorService executor = Executors.newFixedThreadPool(10);

    /**
     * Private so instances come only from getInstance; it builds the proxies but leaves
     * serviceManager and deviceFactory unset.
     */
    private ReaderDevice(Context context) {
        this.context = context;
        this.communicationHolder = new CommunicationListenerProxy();
        this.emvCmdHolder = new EmvL1CmdListenerProxy();
        this.pbocParamHolder = new PbocParamSetListenerProxy();
        this.pbocTradeHolder = new PbocTradeListenerProxy();
    }


    /**
     * Hands the listener to its proxy; the three setters below follow the same pattern.
     */
    public void setCommunicationListener(CommunicationListener communicationListener) {
        this.communicationHolder.setTarget(communicationListener);
    }

    public void setEmvCmdListener(EmvL1CmdListener emvCmdListener) {
        this.emvCmdHolder.setTarget(emvCmdListener);
    }

    public void setPbocParamListener(PbocParamSetListener pbocParamListener) {
        this.pbocParamHolder.setTarget(pbocParamListener);
    }

    public void setPbocTradeListener(PbocTradeListener pbocTradeListener) {
        this.pbocTradeHolder.setTarget(pbocTradeListener);
    }

    /**
     * Lazily creates the instance; the context from the first call is kept, and context arguments
     * on later calls are ignored.
     */
    public static ReaderDevice getInstance(Context context) {
        if (instance == null) {
            instance = new ReaderDevice(context);
        }
        return instance;
    }

    /**
     * Returns at once; connecting to address runs on a pool thread, and disconnect below works the
     * same way.
     */
    public void connect(String address) {
        executor.execute(new BluetoothConnectTask(this, address));
    }

    public void disconnect() {
        executor.execute(new DisconnectTask(this));
    }


    /**
     * Stores transType and unionPayModel on the instance and clears accountNumber before queuing,
     * so anything reading these fields during the read sees this request's values.
     */
    public void requestCard(int amount, String transType, int timeout, int unused, boolean unionPayModel, RequestCardType cardType) {
        this.accountNumber = "";
        this.transType = transType;
        this.unionPayModel = unionPayModel;
        executor.execute(new CardReadTask(this, amount, transType, cardType, timeout, unionPayModel));
    }

    /**
     * transType and unionPayModel are left as the previous requestCard set them.
     */
    public void requestCardWithoutType(int amount, String transType, int timeout, int unused, boolean unionPayModel) {
        // Clears accountNumber like requestCard, but queues a SwipeTask instead of a CardReadTask
        // and gives no card-type choice.
        this.accountNumber = "";
        executor.execute(new SwipeTask(this, amount, transType, timeout, unionPayModel));
    }

    public void requestPin(int timeout) {
        Log.d(deviceTag, ">>>requestPIN");
        executor.execute(new PinInputTask(this));
    }

    /**
     * The IC power, APDU and slot-status calls each queue a separate task, so a sendApdu issued
     * right after powerOnIcCard may start before power-on has finished.
     */
    public void powerOnIcCard() {
        executor.execute(new IcCardPowerOnTask(this));
    }

    public void powerOffIcCard() {
        executor.execute(new IcCardPowerOffTask(this));
    }

    public void sendApdu(String apdu) {
        executor.execute(new SendApduTask(this, apdu));
    }

    public void getIcCardSlotStatus() {
        executor.execute(new CardStatusTask(this));
    }


    public void loadKey(int keyIndex, int keyGroup, String keyData, String expectedKcv, KeyType keyType) {

        // KeyLoadTask takes keyType before expectedKcv, the reverse of this method's parameter
        // order.
        executor.execute(new KeyLoadTask(this, keyIndex, keyGroup, keyData, keyType, expectedKcv));

    }

    public void calculateMac(int timeout, byte[] data, MacAlgType algType) {

        executor.execute(new MacCalcTask(this, algType, data));

    }

    public void resetReader() {
        executor.execute(new ResetReaderTask(this));
    }

    public void getTermInfo() {

        executor.execute(new TermInfoTask(this));
    }

    /**
     * Runs on the caller's thread instead of the pool, so it can stop a card read that a pool
     * thread is busy with; serviceManager must already be set.
     */
    final void cancelCardRead() {
        CardReaderController cardReader = (CardReaderController)this.serviceManager.getModule(AppConstants.COMMON_CARDREADER);
        cardReader.cancelRead();
    }


    /**
     * Same direct call, aimed at an active PIN entry on the secure channel module.
     */
    final void cancelPinInput() {
        SecureChannel secureChannel = (SecureChannel)this.serviceManager.getModule(AppConstants.COMMON_PININPUT);
        secureChannel.cancelOperation();
    }

    /**
     * The AID and public-key calls below queue one task per call, so several loadAid calls in a
     * row may run in parallel on the pool.
     */
    public void loadAid(AidParam aidParam) {

        executor.execute(new AddAidTask(this, aidParam));
    }

    public void clearAids() {
        executor.execute(new ClearAidsTask(this));
    }

    public void deleteAid(String aidHex) {
        executor.execute(new DeleteAidTask(this, aidHex));
    }

    public void loadPuk(PukParam pukParam) {

        executor.execute(new SetPublicKeyTask(this, pukParam));
    }


    public void loadPukKey(String rid, byte keyIndex) {
        executor.execute(new LoadPukKeyTask(this, rid, keyIndex));
    }

    public void selectPuk(int offset) {
        executor.execute(new SelectPukTask(this, offset));
    }

    /**
     * The flow, offline and failed-offline record methods share one shape: each queues one task
     * carrying slot and its other arguments, and logs nothing beyond the two calls here.
     */
    public void getFlowRecordNum(int slot) {
        Log.d(deviceTag, ">>>getFlowRecordNum");
        executor.execute(new ReadFlowCountTask(this, slot));
    }

    public void clearFlowRecord(int slot) {
        Log.d(deviceTag, ">>>clearFlowRecord");
        executor.execute(new ClearFlowRecordTask(this, slot));
    }

    public void saveFlowRecord(int slot, FlowRecord flowRecord) {
        executor.execute(new SaveFlowRecordTask(this, slot, flowRecord));
    }

    public void getFlowRecord(int slot, String traceNo) {
        executor.execute(new GetFlowRecordTask(this, slot, traceNo));
    }

    public void getFlowRecordByNo(int slot, int recordNo) {
        executor.execute(new GetFlowRecordByNoTask(this, slot, recordNo));

    }

    public void updateFlowRecord(int slot, FlowRecord flowRecord) {

        // UpdateFlowRecordTask takes the record before slot, unlike SaveFlowRecordTask.
        executor.execute(new UpdateFlowRecordTask(this, flowRecord, slot));
    }

    public void getOfflineFlowRecordNum(int slot) {
        executor.execute(new ReadOfflineFlowCountTask(this, slot));
    }

    public void saveOfflineFlowRecord(int slot, FlowRecord flowRecord) {

        executor.execute(new SaveOfflineFlowRecordTask(this, slot, flowRecord));
    }

    public void getOfflineFlowRecord(int slot, String traceNo) {
        executor.execute(new GetOfflineFlowRecordTask(this, slot, traceNo));

    }

    public void getOfflineFlowRecordByNo(int slot, int recordNo) {
        executor.execute(new GetOfflineFlowRecordByNoTask(this, slot, recordNo));

    }

    public void clearOfflineFlowRecord(int slot) {
        executor.execute(new ClearOfflineFlowRecordTask(this, slot));

    }

    public void getFailOffRecordNum(int slot) {
        executor.execute(new FailOffRecordCountTask(this, slot));

    }

    public void saveFailOffRecord(int slot, FlowRecord flowRecord) {
        executor.execute(new FailOffRecordSaveTask(this, slot, flowRecord));

    }

    public void getFailOffRecord(int slot, String traceNo) {
        executor.execute(new FailOffRecordQueryTask(this, slot, traceNo));

    }

    public void getFailOffRecordByNo(int slot, int recordNo) {
        executor.execute(new FailOffRecordReadTask(this, slot, recordNo));

    }

    public void listFailOffRecords(int slot) {
        executor.execute(new FailOffRecordListTask(this, slot));

    }

    public void clearFailOffRecords(int slot) {
        executor.execute(new FailOffRecordClearTask(this, slot));
    }

    public void readSerialNo(int slot) {
        executor.execute(new ReadSerialNoTask(this, slot));

    }

    public void updateSerialNo(int slot, String serialNo) {
        // UpdateSerialNoTask likewise takes serialNo before slot.
        executor.execute(new UpdateSerialNoTask(this, serialNo, slot));

    }

    /**
     * Creates the backing file for storeRecord with its declared length. Failures are logged and
     * swallowed, so the caller goes on to update or append and sees the problem only when those
     * fail too.
     */
    private void initStoreRecord(StoreRecord storeRecord) {
        try {
            RecordStore store = (RecordStore)this.serviceManager.getModule(AppConstants.COMMON_STORE);
            store.createFile(storeRecord.name, storeRecord.length, 0, 2, 2, 1);
        } catch (Exception e) {
            Log.d(deviceTag, storeRecord.name + "初始化记录异常");
            e.printStackTrace();
        }
    }

    /**
     * Looks up the entry whose key is index written as two zero-padded decimal digits (7 becomes
     * "07"), with an empty sub-key, then drops the two key bytes that writeStoreRecord put in
     * front. Any failure, including a missing file or entry, returns null.
     */
    private byte[] readStoreRecord(int index, StoreRecord storeRecord) {
        RecordStore store = (RecordStore)this.serviceManager.getModule(AppConstants.COMMON_STORE);
        String key = ByteConverter.padLeft(index + "", 2, '0');
        try {
            byte[] stored = store.readRecord(storeRecord.name, 0, key.getBytes(), new byte[0]);
            // An entry shorter than two bytes makes this length negative; the resulting exception
            // lands in the catch and yields null.
            byte[] data = new byte[stored.length - 2];
            System.arraycopy(stored, 2, data, 0, data.length);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Counterpart of writeStoreRecordWithIndex: matches the key plus the single sub-index byte and
     * strips the three header bytes. Unlike readStoreRecord it returns an empty array, not null,
     * on failure, so a caller cannot tell a failed read from an entry with no data.
     */
    byte[] readStoreRecordWithIndex(int index, int subIndex, StoreRecord storeRecord) {
        RecordStore store = (RecordStore)this.serviceManager.getModule(AppConstants.COMMON_STORE);
        String key = ByteConverter.padLeft(index + "", 2, '0');
        try {
            byte[] stored = store.readRecord(storeRecord.name, 0, key.getBytes(), new byte[]{(byte)subIndex});
            byte[] data = new byte[stored.length - 3];
            System.arraycopy(stored, 3, data, 0, data.length);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return "".getBytes();
        }
    }

    private boolean writeStoreRecord(int index, StoreRecord storeRecord, byte[] data) {
        boolean written = false;
        RecordStore store = (RecordStore)this.serviceManager.getModule(AppConstants.COMMON_STORE);
        try {
            // getRecordCount serves only as an existence probe: any exception, not just a missing
            // file, leads to initStoreRecord before the write.
            store.getRecordCount(storeRecord.name);
        } catch (Exception e) {
            Log.d(deviceTag, storeRecord.name + "获取数量异常");
            e.printStackTrace();
            if (e instanceof RecordFileNotFoundException) {

            }
            initStoreRecord(storeRecord);
        }
        // The stored layout is two key characters followed by data, so index 7 with data 01 02
        // becomes 30 37 01 02; the same key string finds the entry on update.
        String key = ByteConverter.padLeft(index + "", 2, '0');
        byte[] stored = new byte[data.length + 2];
        System.arraycopy(key.getBytes(), 0, stored, 0, 2);
        System.arraycopy(data, 0, stored, 2, data.length);
        Log.d(deviceTag, "保存数据：" + ByteConverter.toHexString(stored));
        try {
            // The write first tries to update the entry by key and falls back to appendRecord to add
            // it. The result is true if either call succeeds and false only when both throw.
            store.updateRecord(storeRecord.name, 0, key.getBytes(), new byte[0], stored);
            written = true;
        } catch (Exception e) {
            Log.d(deviceTag, storeRecord.name + "更新异常");
            e.printStackTrace();
            try {
                store.appendRecord(storeRecord.name, stored);
                written = true;
            } catch (Exception e3) {
                e3.printStackTrace();
                Log.d(deviceTag, storeRecord.name + "增加异常");
            }
        }
        return written;

    }

    /**
     * Same scheme as writeStoreRecord with a three-byte header: two index characters plus one
     * sub-index byte. For example, index 3, sub-index 5 and data AA are stored as 30 33 05 AA.
     * Only the low 8 bits of subIndex are kept, so 256 lands on the same entry as 0.
     */
    final boolean writeStoreRecordWithIndex(int index, int subIndex, StoreRecord storeRecord, byte[] data) {
        boolean written = false;
        RecordStore store = (RecordStore)this.serviceManager.getModule(AppConstants.COMMON_STORE);
        try {
            store.getRecordCount(storeRecord.name);
        } catch (Exception e1) {
            Log.d(deviceTag, storeRecord.name + "获取数量异常");
            e1.printStackTrace();
            initStoreRecord(storeRecord);
        }
        String key = ByteConverter.padLeft(index + "", 2, '0');
        byte[] stored = new byte[data.length + 3];
        System.arraycopy(key.getBytes(), 0, stored, 0, 2);
        stored[2] = (byte)subIndex;
        System.arraycopy(data, 0, stored, 3, data.length);
        Log.d(deviceTag, "保存数据：" + ByteConverter.toHexString(stored));
        try {
            // Update matches both the index key and the sub-index byte, so entries sharing an
            // index but with different sub-indices stay apart, as readStoreRecordWithIndex
            // expects.
            store.updateRecord(storeRecord.name, 0, key.getBytes(), new byte[]{(byte)subIndex}, stored);
            written = true;
        } catch (Exception e) {
            Log.d(deviceTag, storeRecord.name + "更新异常");
            e.printStackTrace();
            try {
                store.appendRecord(storeRecord.name, stored);
                written = true;
            } catch (Exception e3) {
                e3.printStackTrace();
                Log.d(deviceTag, storeRecord.name + "增加异常");
            }
        }
        return written;

    }

    /**
     * A field record holds three GBK strings joined by '|'. Missing or trailing-empty fields read
     * as "", because split drops trailing empty strings: "a||" yields only ["a"]. field must
     * be 0, 1 or 2, or the array access throws.
     */
    byte[] readStoreField(int slot, int field) throws UnsupportedEncodingException {
        byte[] stored = readStoreRecord(slot, new FieldStoreRecord());
        // A null read (missing file, missing entry or too-short entry) is treated as an empty
        // record, so every field reads as "".
        if (stored == null) stored = "".getBytes(charsetName);
        String[] parts = new String(stored, charsetName).split("\\|");
        String[] fields = new String[3];
        Arrays.fill(fields, "");
        // Parts past the third are dropped: "a|b|c|d" gives a, b and c.
        System.arraycopy(parts, 0, fields, 0, Math.min(parts.length, fields.length));
        return fields[field].getBytes(charsetName);
    }

    /**
     * Read-modify-write of one of the three fields that keeps the other two: if slot 2 holds
     * "x|y|z", writeStoreField(2, 1, "q") writes "x|q|z". A field outside 0 to 2 throws before
     * anything is written. A value containing '|' splits into extra fields on the next read, and
     * anything past the third is then lost.
     */
    boolean writeStoreField(int slot, int field, String value) throws UnsupportedEncodingException {
        byte[] stored = "".getBytes(charsetName);
        FieldStoreRecord storeRecord = new FieldStoreRecord();
        try {
            stored = readStoreRecord(slot, storeRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (stored == null) stored = "".getBytes(charsetName);
        String[] parts = new String(stored, charsetName).split("\\|");


        String[] fields = new String[3];
        Arrays.fill(fields, "");
        System.arraycopy(parts, 0, fields, 0, Math.min(parts.length, fields.length));
        fields[field] = value;
        // All three fields and both separators are always written, so empty fields keep their
        // position: writing "v" into field 0 of an empty record stores "v||".
        StringBuffer buf = new StringBuffer();
        buf.append(fields[0]);
        buf.append("|");
        buf.append(fields[1]);
        buf.append("|");
        buf.append(fields[2]);
        return writeStoreRecord(slot, storeRecord, buf.toString().getBytes(charsetName));
    }

    public void readBatchNo(int slot) {
        executor.execute(new ReadBatchNoTask(this, slot));
    }

    public void updateBatchNo(int slot, String batchNo) {
        executor.execute(new UpdateBatchNoTask(this, batchNo, slot));
    }

    /**
     * LoadTermParamTask receives termParam before timeout, reversed from this signature.
     */
    public void loadTermParam(int timeout, TermParam termParam) {

        executor.execute(new LoadTermParamTask(this, termParam, timeout));
    }


    /**
     * Linear search of the parallel code and name tables, where the first exact byte-for-byte
     * match wins. An unknown code, a code of another length or null returns "".
     */
    public static String getDeviceModelName(byte[] productId) {
        Log.d(deviceTag, "设备类型码：" + productId);
        String name = "";
        for (int i = 0; i < deviceTypeCodes.length; i++) {
            if (Arrays.equals(deviceTypeCodes[i], productId)) {
                name = deviceTypeNames[i];
                break;
            }
        }
        return name;
    }


    /**
     * Same lookup against the manufacturer tables; no match returns "".
     */
    public static String getBrandName(byte[] manufacturerId) {
        String name = "";
        for (int i = 0; i < brandCodes.length; i++) {
            if (Arrays.equals(brandCodes[i], manufacturerId)) {
                name = brandNames[i];
                break;
            }
        }
        return name;
    }

    public void getTermParam(int timeout) {
        executor.execute(new GetTermParamTask(this, timeout));

    }

    public void saveSettlementInfo(int slot, SettlementInfo settlementInfo) {

        executor.execute(new SaveSettlementInfoTask(this, settlementInfo, slot));
    }

    public void getSettlementInfo(int slot) {
        executor.execute(new GetSettlementInfoTask(this, slot));

    }

    public void clearSettlementInfo(int slot) {
        executor.execute(new ClearSettlementInfoTask(this, slot));
    }

    public void clearVoidInfo(int slot) {
        executor.execute(new ClearVoidInfoTask(this, slot));
    }

    public void getVoidInfo(int slot) {
        executor.execute(new GetVoidInfoTask(this, slot));

    }

    public void saveVoidInfo(int slot, String voidFlag) {
        executor.execute(new SaveVoidInfoTask(this, slot, voidFlag));

    }

    public void saveScriptInfo(int slot, String script) {
        executor.execute(new SaveScriptTask(this, slot, script));

    }

    public void getScriptInfo(int slot) {
        executor.execute(new GetScriptTask(this, slot));

    }

    public void clearScriptInfo(int slot) {
        executor.execute(new ClearScriptTask(this, slot));

    }

    public void clearSignInfo(int slot) {
        executor.execute(new ClearSignInfoTask(this, slot));

    }


    public void getSignInfoNum(int slot) {
        executor.execute(new CountSignInfoTask(this, slot));

    }

    public void saveSignInfo(int slot, SignInfo signInfo) {
        executor.execute(new SaveSignInfoTask(this, signInfo, slot));
    }

    public void getSignInfo(int slot, String signId) {
        executor.execute(new ReadSignInfoTask(this, slot, signId));
    }

    public void getSignInfoByNo(int slot, int recordNo) {
        executor.execute(new ReadSignInfoByNoTask(this, slot, recordNo));
    }

    public void updateSignInfo(int slot, SignInfo signInfo) {
        executor.execute(new UpdateSignInfoTask(this, signInfo, slot));
    }

    public void saveIndustryId(int slot, String industryId) {

        executor.execute(new SaveIndustryIdTask(this, slot, industryId));
    }

    public void getIndustryId(int slot) {

        executor.execute(new GetIndustryIdTask(this, slot));
    }

    public void clearIndustryId(int slot) {

        executor.execute(new ClearIndustryIdTask(this, slot));
    }

    public void savePublicKeyCert(int slot, byte[] cert) {

        executor.execute(new SavePublicKeyCertTask(this, slot, cert));
    }

    public void getPublicKeyCert(int slot) {
        executor.execute(new GetPublicKeyCertTask(this, slot));
    }

    public void clearPublicKeyCert(int slot) {
        executor.execute(new ClearPublicKeyCertTask(this, slot));
    }

    /**
     * Prints keyIndex to standard output before queuing the task with it.
     */
    public void getTermVerificationData(int keyIndex) {
        System.out.println("主控密钥索引:" + keyIndex);
        executor.execute(new GetTermVerificationDataTask(this, keyIndex));
    }

    public void displayText(int index, int time, String text, boolean display, int contentLines) {
        // DisplayTextTask takes time before index, the reverse of the parameter order here.
        executor.execute(new DisplayTextTask(this, time, index, text, contentLines));
    }

    public void startTrade(boolean enabled, int amount, byte tradeType, boolean supportsOffPinEnc, String checkString, int tradeMode) {
        Log.d(deviceTag, ">>>>startTrade tradetype:" + tradeType);
        // Only tradeMode and tradeType are kept on the instance. The byte tradeType is
        // sign-extended on assignment, so (byte)0x80 is stored as -128.
        this.tradeMode = tradeMode;
        this.tradeType = tradeType;
        executor.execute(new IcCardPayTask(this, enabled, amount));
    }

    /**
     * replied true means an issuer reply arrived. responseData is hex TLV, mapped into a
     * second-issuance request (8A as a string response code, 89, 91, and the 71 and 72 script
     * templates) and passed to completeOnline. replied false calls commit with no issuer data. Any
     * exception on either path, including a null onlineProcessor, ends in onError(0, ...).
     */
    public void handleOnlineResponse(boolean replied, String responseData) {
        try {
            if (replied) {

                SecondIssuanceRequest authorizationResponse = new SecondIssuanceRequest();
                CommandResponse onlineResponse = ByteConverter.newCommandResponse();
                try {
                    // A parse failure is only logged; the request is still built from whatever was
                    // unpacked and still sent to completeOnline.
                    onlineResponse.unpack(ByteConverter.hexToBytes(responseData));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(deviceTag, "解析onlineRespData出错! " + responseData);
                }
                if (onlineResponse.getValue(0x8a) != null) {
                    byte[] tag8aBytes = onlineResponse.getValue(0x8a);
                    if (tag8aBytes != null) {
                        try {
                            System.out.println("响应码：" + new String(tag8aBytes));
                            // Decoded with the platform default charset, UTF-8 on Android, so a
                            // two-character ASCII code such as "00" comes through unchanged.
                            authorizationResponse.setAuthorisationResponseCode(new String(tag8aBytes));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    System.out.println("tag 8a为空！");
                    // Without tag 8A the response code is explicitly set to null.
                    authorizationResponse.setAuthorisationResponseCode(null);
                }
                try {
                    authorizationResponse.setAuthorisationCode(onlineResponse.getValue(0x89));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                authorizationResponse.setIssuerAuthenticationData(onlineResponse.getValue(0x91));
                authorizationResponse.setIssuerScriptTemplate1(onlineResponse.getValue(0x71));
                authorizationResponse.setIssuerScriptTemplate2(onlineResponse.getValue(0x72));
                onlineProcessor.completeOnline(authorizationResponse);
            } else {
                this.onlineProcessor.commit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.pbocTradeHolder.onError(0, "IC卡交易错误");
        }
    }

    public void completeTrade(String data) {

        // Forwards tradeRequest.info to the trade listener at once, on the caller's thread.
        this.pbocTradeHolder.onInfo(this.tradeRequest.info);
    }

    /**
     * Runs on the caller's thread in this order: reset the device manager module, block until the
     * card leaves slot IC1, then report onFinish. The listener therefore hears of the finish only
     * after the card has been removed.
     */
    public void finishTransaction() {
        resetDeviceManager();
        waitForCardRemoval();
        this.pbocTradeHolder.onFinish();
    }

    public void contactlessPay(String amountText) {

        executor.execute(new ContactlessPayTask(this, amountText));
    }

    public void queryBalance() {
        executor.execute(new BalanceQueryTask(this));
    }


    void requestPinInput(int tradeMode, AccountMode accountMode, String account) {
        // Starts PIN entry directly on the secure channel with key 17 under the MKSK scheme and a
        // 60-second limit. accountMode and account are passed through, and a PinInputCallback tied
        // to this instance receives the result.
        SecureChannel secureChannel = (SecureChannel)this.serviceManager.getModule(AppConstants.COMMON_PININPUT);
        secureChannel.startPinEntry(new PinPadKey(17), KeyScheme.MKSK, accountMode, account,
                new byte[]{70, 70, 70, 70, 70, 70, 70, 70, 70, 70}, true, "请输入密码", 60L, TimeUnit.SECONDS, new PinInputCallback(this));
    }

    /**
     * Null or empty input reports onNotice(1, ...) and stores nothing. Otherwise the list is
     * parsed first, then the raw hex string, not the parsed tags, is stored as GBK bytes under
     * 0x5F2A for PBOC or 0x5F2B otherwise, and onRetry follows. Because parsing comes first, a
     * list that fails to parse is never stored and reports onNotice(0, ...).
     */
    public void processDolRequest(DolType dolType, String tagListHex) {
        try {
            if (tagListHex == null || tagListHex.equals("")) {
                this.pbocParamHolder.onNotice(1, "传入参数错误！");
            } else {
                List<Integer> tagList = DataCodec.parseHexList(tagListHex);
                for (int tagKey : tagList) {
                    System.out.println("tag: " + Integer.toHexString(tagKey));
                }
                if (dolType.equals(DolType.PBOC)) {
                    sendTagData(0x5f2a, tagListHex);
                } else {
                    sendTagData(0x5f2b, tagListHex);
                }
                this.pbocParamHolder.onRetry();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.pbocParamHolder.onNotice(0, "未知错误！");
        }
    }


    /**
     * Same flow as processDolRequest, but it stores under 0x5F2C for PBOC and 0x5F2D otherwise.
     * buildTagResponse reads a list back the same way through fetchTagValue, so a list stored here
     * decides what it copies when it is called with the matching tag.
     */
    public void processDolResponse(DolType dolType, String tagListHex) {
        try {
            if (tagListHex == null || tagListHex.equals("")) {
                this.pbocParamHolder.onNotice(1, "传入参数错误！");
            } else {

                List<Integer> tagList = DataCodec.parseHexList(tagListHex);
                for (int tagKey : tagList) {
                    System.out.println("tag: " + Integer.toHexString(tagKey));
                }
                if (dolType.equals(DolType.PBOC)) {
                    sendTagData(0x5f2c, tagListHex);
                } else {
                    sendTagData(0x5f2d, tagListHex);
                }
                this.pbocParamHolder.onRetry();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.pbocParamHolder.onNotice(0, "未知错误！");
        }
    }


    /**
     * Copies the tags listed under listTag from the transaction TLV into a new TLV and returns it
     * as hex. On any failure it returns whatever was collected up to that point.
     */
    String buildTagResponse(int listTag, EmvTransInfo transInfo) {

        CommandResponse batchData = ByteConverter.newCommandResponse();
        CommandResponse tlvData = ByteConverter.newCommandResponse();
        try {
            tlvData.unpack(transInfo.getTlvData());
            // listTag names a parameter written earlier by sendTagData. If that parameter has no
            // value, fetchTagValue throws and the hex result holds nothing copied.
            String tagListHex = fetchTagValue(listTag);
            List<Integer> tagList = DataCodec.parseHexList(tagListHex);
            // Tags are copied in the order the stored list gives them.
            for (int tag : tagList) {
                batchData.put(tag, tlvData.getValue(tag));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ByteConverter.toHexString(batchData.toBytes());
    }

    /**
     * True only when the whole string parses as a signed decimal int: "12" and "-5" pass, while
     * "12a", "", null and "2147483648" fail.
     */
    boolean isValidNumber(String number) {
        boolean valid = true;
        try {
            Integer.valueOf(number).intValue();
            return valid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private String bytesToGbk(byte[] bytes) {
        if (bytes == null) return "";
        try {
            return new String(bytes, charsetName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses GBK digits into an int. Null, non-numeric or out-of-range text yields 0, the same
     * result as a stored "0".
     */
    private int bytesToInt(byte[] bytes) {
        int value = 0;
        if (bytes == null) return value;
        try {
            value = Integer.valueOf(new String(bytes, charsetName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Wraps one tag and its GBK bytes in a fresh TLV and pushes it to the device manager's
     * parameters; fetchTagValue is the matching read.
     */
    private void sendTagData(int tag, String value) throws UnsupportedEncodingException {
        CommandResponse tlv = ByteConverter.newCommandResponse();
        tlv.put(tag, value.getBytes(charsetName));
        this.serviceManager.setParams(tlv);
    }

    /**
     * Reads one parameter tag back as GBK text. A tag with no value makes the String constructor
     * throw, so callers must catch.
     */
    private String fetchTagValue(int tag) throws UnsupportedEncodingException {
        int[] tags = new int[1];
        tags[0] = tag;
        byte[] value = this.serviceManager.getParams(tags).getValue(tag);
        return new String(value, charsetName);
    }


    /**
     * null maps to "" here but to null in bytesToString below, which also decodes with the
     * platform default charset rather than GBK.
     */
    String bytesToHex(byte[] bytes) {
        String hex = "";
        if (bytes == null) return hex;
        hex = ByteConverter.toHexString(bytes);
        return hex;
    }

    String bytesToString(byte[] bytes) {
        if (bytes == null) return null;
        return new String(bytes);
    }


    private String nullToEmpty(String text) {
        return text != null ? text : "";
    }

    /**
     * False for null and "", true for anything else, including whitespace.
     */
    private boolean isNotEmpty(String text) {
        boolean notEmpty = false;
        if ((text == null) || (text.equals(""))) {
            return notEmpty;
        }
        notEmpty = true;
        return notEmpty;
    }

    /**
     * Joins 92 values with '|' in the exact order stringArrayToFlowRecord reads them back, turning
     * null into "". transTypeCode appears at positions 3 and 79, so the two copies always match. A
     * value containing '|' adds an extra field and makes the count check on reading fail.
     */
    String flowRecordToString(FlowRecord flowRecord) {
        String text = "";

        text=nullToEmpty(flowRecord.sysTraceAuditNum)+"|"+nullToEmpty(flowRecord.msgType)+"|"+nullToEmpty(flowRecord.transProcCode)+"|"+nullToEmpty(flowRecord.transTypeCode)+"|"+nullToEmpty(flowRecord.cardSerialNum)+"|"+nullToEmpty(flowRecord.dateOfExpired)+"|"+nullToEmpty(flowRecord.pointOfServEntryMode)+"|"+nullToEmpty(flowRecord.authIdenRespCode)+"|"+nullToEmpty(flowRecord.amountOfTrans)+"|"+nullToEmpty(flowRecord.balancAmount)+"|"+nullToEmpty(flowRecord.batchNum)+"|"+nullToEmpty(flowRecord.dateOfSettlement)+"|"+nullToEmpty(flowRecord.localDateOfTrans)+"|"+nullToEmpty(flowRecord.localTimeOfTrans)+"|"+nullToEmpty(flowRecord.oldLocalDateOfTrans)+"|"+nullToEmpty(flowRecord.resCode)+"|"+nullToEmpty(flowRecord.retriReferNum)+"|"+nullToEmpty(flowRecord.oldCheckNum)+"|"+nullToEmpty(flowRecord.oldRetriReferNum)+"|"+nullToEmpty(flowRecord.oldBatchNum)+"|"+nullToEmpty(flowRecord.oldAuthIdenRespCode)+"|"+nullToEmpty(flowRecord.operatorCode)+"|"+nullToEmpty(flowRecord.cardId)+"|"+nullToEmpty(flowRecord.fee)+"|"+nullToEmpty(flowRecord.authMode)+"|"+nullToEmpty(flowRecord.authOrgan)+"|"+nullToEmpty(flowRecord.issuerID)+"|"+nullToEmpty(flowRecord.cCancelFlag)+"|"+nullToEmpty(flowRecord.cUploadFlag)+"|"+nullToEmpty(flowRecord.cAdjustFlag)+"|"+nullToEmpty(flowRecord.acqId)+"|"+nullToEmpty(flowRecord.posCenter)+"|"+nullToEmpty(flowRecord.issuerMsg)+"|"+nullToEmpty(flowRecord.cupMsg)+"|"+nullToEmpty(flowRecord.aquMsg)+"|"+nullToEmpty(flowRecord.transresult)+"|"+nullToEmpty(flowRecord.amount2)+"|"+nullToEmpty(flowRecord.pansn)+"|"+nullToEmpty(flowRecord.pansn_flag)+"|"+nullToEmpty(flowRecord.aid)+"|"+nullToEmpty(flowRecord.atc)+"|"+nullToEmpty(flowRecord.tsi)+"|"+nullToEmpty(flowRecord.cid)+"|"+nullToEmpty(flowRecord.ac)+"|"+nullToEmpty(flowRecord.arqc)+"|"+nullToEmpty(flowRecord.cvmr)+"|"+nullToEmpty(flowRecord.tvr)+"|"+nullToEmpty(flowRecord.tIAC_Denial)+"|"+nullToEmpty(flowRecord.tIAC_Online)+"|"+nullToEmpty(flowRecord.tIAC_Default)+"|"+nullToEmpty(flowRecord.tTAC_Denial)+"|"+nullToEmpty(flowRecord.tTAC_Online)+"|"+nullToEmpty(flowRecord.tTAC_Default)+"|"+nullToEmpty(flowRecord.aip)+"|"+nullToEmpty(flowRecord.auc)+"|"+nullToEmpty(flowRecord.arc)+"|"+nullToEmpty(flowRecord.script_result_len)+"|"+nullToEmpty(flowRecord.script_result)+"|"+nullToEmpty(flowRecord.unprenumber)+"|"+nullToEmpty(flowRecord.signflg)+"|"+nullToEmpty(flowRecord.issappdata_len)+"|"+nullToEmpty(flowRecord.issappdata)+"|"+nullToEmpty(flowRecord.tAPN)+"|"+nullToEmpty(flowRecord.tAppLabel)+"|"+nullToEmpty(flowRecord.cIC_Condition_Code)+"|"+nullToEmpty(flowRecord.gbcAidNumSelected)+"|"+nullToEmpty(flowRecord.emv_szDate)+"|"+nullToEmpty(flowRecord.ntype)+"|"+nullToEmpty(flowRecord.cFlgTrack2)+"|"+nullToEmpty(flowRecord.cAidLen)+"|"+nullToEmpty(flowRecord.tAppVerNo)+"|"+nullToEmpty(flowRecord.icCardInfo)+"|"+nullToEmpty(flowRecord.otherInfo)+"|"+nullToEmpty(flowRecord.sendFlag)+"|"+nullToEmpty(flowRecord.pointOfServCondMode)+"|"+nullToEmpty(flowRecord.cardAcceTermId)+"|"+nullToEmpty(flowRecord.cardAcceIdCode)+"|"+nullToEmpty(flowRecord.currCodeOfTrans)+"|"+nullToEmpty(flowRecord.secRelConInfo)+"|"+nullToEmpty(flowRecord.transTypeCode)+"|"+nullToEmpty(flowRecord.networkManageInfoCode)+"|"+nullToEmpty(flowRecord.termReadAblitiy)+"|"+nullToEmpty(flowRecord.pbocICCardConditionCode)+"|"+nullToEmpty(flowRecord.interCredCardCompCode)+"|"+nullToEmpty(flowRecord.termPerf)+"|"+nullToEmpty(flowRecord.interDeviceNo)
                +"|"+nullToEmpty(flowRecord.fileName)+"|"+nullToEmpty(flowRecord.fileVersion)+"|"+nullToEmpty(flowRecord.transCounter)+"|"+nullToEmpty(flowRecord.terminalType)+"|"+nullToEmpty(flowRecord.cardIdentity)+"|"+nullToEmpty(flowRecord.arcResult);
        return text;

    }

    /**
     * Fills the record only when exactly 92 fields are given; any other count returns a new
     * FlowRecord with nothing assigned. Index 79 assigns transTypeCode a second time, so its value
     * wins over index 3.
     */
    FlowRecord stringArrayToFlowRecord(String[] fields) {
        FlowRecord flowRecord = new FlowRecord();
        int arrayLen = 92;
        if (fields.length == arrayLen) {
            flowRecord.sysTraceAuditNum = fields[0];
            flowRecord.msgType = fields[1];
            flowRecord.transProcCode = fields[2];
            flowRecord.transTypeCode = fields[3];
            flowRecord.cardSerialNum = fields[4];
            flowRecord.dateOfExpired = fields[5];
            flowRecord.pointOfServEntryMode = fields[6];
            flowRecord.authIdenRespCode = fields[7];
            flowRecord.amountOfTrans = fields[8];
            flowRecord.balancAmount = fields[9];
            flowRecord.batchNum = fields[10];
            flowRecord.dateOfSettlement = fields[11];
            flowRecord.localDateOfTrans = fields[12];
            flowRecord.localTimeOfTrans = fields[13];
            flowRecord.oldLocalDateOfTrans = fields[14];
            flowRecord.resCode = fields[15];
            flowRecord.retriReferNum = fields[16];
            flowRecord.oldCheckNum = fields[17];
            flowRecord.oldRetriReferNum = fields[18];
            flowRecord.oldBatchNum = fields[19];
            flowRecord.oldAuthIdenRespCode = fields[20];
            flowRecord.operatorCode = fields[21];
            flowRecord.cardId = fields[22];
            flowRecord.fee = fields[23];
            flowRecord.authMode = fields[24];
            flowRecord.authOrgan = fields[25];
            flowRecord.issuerID = fields[26];
            flowRecord.cCancelFlag = fields[27];
            flowRecord.cUploadFlag = fields[28];
            flowRecord.cAdjustFlag = fields[29];
            flowRecord.acqId = fields[30];

            flowRecord.posCenter = fields[31];
            flowRecord.issuerMsg = fields[32];
            flowRecord.cupMsg = fields[33];
            flowRecord.aquMsg = fields[34];
            flowRecord.transresult = fields[35];
            flowRecord.amount2 = fields[36];
            flowRecord.pansn = fields[37];
            flowRecord.pansn_flag = fields[38];
            flowRecord.aid = fields[39];
            flowRecord.atc = fields[40];
            flowRecord.tsi = fields[41];
            flowRecord.cid = fields[42];
            flowRecord.ac = fields[43];
            flowRecord.arqc = fields[44];
            flowRecord.cvmr = fields[45];
            flowRecord.tvr = fields[46];
            flowRecord.tIAC_Denial = fields[47];
            flowRecord.tIAC_Online = fields[48];
            flowRecord.tIAC_Default = fields[49];
            flowRecord.tTAC_Denial = fields[50];
            flowRecord.tTAC_Online = fields[51];
            flowRecord.tTAC_Default = fields[52];
            flowRecord.aip = fields[53];
            flowRecord.auc = fields[54];
            flowRecord.arc = fields[55];
            flowRecord.script_result_len = fields[56];
            flowRecord.script_result = fields[57];
            flowRecord.unprenumber = fields[58];
            flowRecord.signflg = fields[59];
            flowRecord.issappdata_len = fields[60];
            flowRecord.issappdata = fields[61];
            flowRecord.tAPN = fields[62];
            flowRecord.tAppLabel = fields[63];
            flowRecord.cIC_Condition_Code = fields[64];
            flowRecord.gbcAidNumSelected = fields[65];
            flowRecord.emv_szDate = fields[66];
            flowRecord.ntype = fields[67];
            flowRecord.cFlgTrack2 = fields[68];
            flowRecord.cAidLen = fields[69];
            flowRecord.tAppVerNo = fields[70];
            flowRecord.icCardInfo = fields[71];
            flowRecord.otherInfo = fields[72];
            flowRecord.sendFlag = fields[73];
            flowRecord.pointOfServCondMode = fields[74];
            flowRecord.cardAcceTermId = fields[75];
            flowRecord.cardAcceIdCode = fields[76];
            flowRecord.currCodeOfTrans = fields[77];
            flowRecord.secRelConInfo = fields[78];
            flowRecord.transTypeCode = fields[79];
            flowRecord.networkManageInfoCode = fields[80];
            flowRecord.termReadAblitiy = fields[81];
            flowRecord.pbocICCardConditionCode = fields[82];
            flowRecord.interCredCardCompCode = fields[83];
            flowRecord.termPerf = fields[84];
            flowRecord.interDeviceNo = fields[85];
            flowRecord.fileName = fields[86];
            flowRecord.fileVersion = fields[87];
            flowRecord.transCounter = fields[88];
            flowRecord.terminalType = fields[89];
            flowRecord.cardIdentity = fields[90];
            flowRecord.arcResult = fields[91];
        }
        return flowRecord;
    }

    /**
     * Clears the display before showing msg, so only the latest prompt is visible; 1 is the
     * timeout passed to showMessageWithTimeout.
     */
    private void showLcdMessage(String msg) {
        DisplayController lcdDevice = (DisplayController)this.serviceManager.getModule(AppConstants.COMMON_LCD);

        lcdDevice.clear();
        lcdDevice.showMessageWithTimeout(msg, 1);
    }

    /**
     * 解析以GBK字符串形式存放的整数字节，失败时返回0
     *
     * @param bytes 字节
     */
    int parseIntBytes(byte[] bytes) {
        int value = 0;
        if (bytes == null) return value;
        String text = bytesToGbk(bytes);
        try {
            // Integer.valueOf does not trim, so text such as " 12" gives 0 here.
            value = Integer.valueOf(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns at once if slot IC1 already reports no card. Otherwise it shows the remove-card
     * prompt, beeps and sleeps 500 ms in a loop until IC1 reports NO_CARD, with no time limit, so
     * the calling thread stays blocked while a card is inserted. Any exception, including an
     * interrupt during sleep, ends the wait silently and skips the reset.
     */
    private void waitForCardRemoval() {
        try {
            CardCommandHandler icDevice = (CardCommandHandler)this.serviceManager.getModule(AppConstants.COMMON_ICCARD);
            // Only slot IC1 is checked. If the map has no entry for it, status is null, equals
            // throws, and the wait ends at the catch below.
            CardStatus status = (CardStatus)icDevice.getSlotStates().get(IcCardSlot.IC1);
            if (status.equals(CardStatus.NO_CARD)) {
                return;
            }
            BuzzerController beeperDevice = (BuzzerController)this.serviceManager.getModule(AppConstants.COMMON_BUZZER);
            do {
                showLcdMessage("        请拔卡");
                beeperDevice.configure(1, 3, 500, 500);
                Thread.sleep(500);
            } while (!((CardStatus)icDevice.getSlotStates().get(IcCardSlot.IC1)).equals(CardStatus.NO_CARD));
            resetDeviceManager();
            return;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Fetches the device manager module and calls getCount on it. Errors are logged and ignored,
     * so finishTransaction carries on either way.
     */
    private void resetDeviceManager() {
        try {
            DeviceController controller = (DeviceController)this.serviceManager.getModule(AppConstants.COMMON_DEVICEMANAGER);
            controller.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 检查能力值中第 (8 - bit) 位是否置位
    private boolean isHardwareSupported(int bit, Integer capabilities) {
        if (capabilities == null) {
            throw new UnsupportedOperationException("hardware not support this method yet!");
        }
        // The shift amount is 8 - bit because subtraction binds tighter than >>, and & 1 applies
        // last. For example, bit 3 with capabilities 0x20 gives (0x20 >> 5) & 1 = 1, so the result
        // is true. Null capabilities throw UnsupportedOperationException instead of returning
        // false.
        return (capabilities.intValue() >> 8 - bit & 1) == 1;
    }

    /**
     * The TLV set lives in field 0 of the field record at slot. The bytes pass through a GBK
     * String on the way in, so they only come back unchanged if they survive GBK decoding and
     * re-encoding and contain no '|' byte.
     */
    boolean writeTagWithIndex(int slot, int tag, byte[] value) {
        boolean success = false;
        try {
            // The TLV set comes from field 0 only, and writeStoreField keeps fields 1 and 2 of the
            // same slot intact.
            byte[] stored = readStoreField(slot, 0);
            CommandResponse dataBuffer = ByteConverter.newCommandResponse();
            dataBuffer.unpack(stored);
            // Removing first turns the put into a replacement of any earlier value for the tag.
            dataBuffer.removeTag(tag);
            dataBuffer.put(tag, value);
            success = writeStoreField(slot, 0, new String(dataBuffer.toBytes(), charsetName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }


    /**
     * 加密数据块中从倒数第9个字节开始的8个字节，结果写回原数组
     */
    byte[] encryptTrailer(byte[] block) {
        try {
            int trailer = 8;
            // For a 20-byte block, trailerIndex is 20 - 9 = 11: bytes 11 to 18 are encrypted and
            // the last byte stays as it is. A block shorter than nine bytes makes the copy throw,
            // and the block is returned unchanged.
            int trailerIndex = block.length - (trailer + 1);
            byte[] encData = new byte[trailer];
            System.arraycopy(block, trailerIndex, encData, 0, encData.length);
            SecureChannel channel = (SecureChannel)this.serviceManager.getModule(AppConstants.COMMON_PININPUT);
            byte[] padBytes = new byte[]{97, 97, 97, 97, 97, 97, 97, 97};
            // Encrypted in ECB mode under key index 18 on the secure channel. The result
            // overwrites the input in place, so the returned array is the same object as block.
            byte[] encBuffer = channel.encryptPinBlock(new PinPadKey(18), PinBlockMode.ECB, encData, padBytes);
            System.arraycopy(encBuffer, 0, block, block.length - (trailer + 1), encBuffer.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return block;
    }


    public DeviceManager getDeviceManager() {
        // Returns the shared device manager, which is null until it has been assigned.
        return this.serviceManager;
    }

    public EmvL1CmdListenerProxy getEmvCmdHolder() {
        return this.emvCmdHolder;
    }


    /**
     * Parallel to deviceTypeNames: a match at entry i here gives name i there, so both tables must
     * keep the same order and length. Each code is exactly two bytes, and Arrays.equals compares
     * length as well as content.
     */
    private static final byte[][] deviceTypeCodes = {
            {0, 48},    //ME30
            {0, 49},    //ME31
            {1, -128},    //D180
            {2, 16},    //D210
            {2, 24},    //Vi218
            {2, 0}, //K200
            {71, 2},    //G2
            {0, 32},    //HZ-M20
            {80, 8},    //P8
            {78, 88},    //N58
            {8, 33},    //C821
            {9, 51} //C933E
    };
    private static final String[] deviceTypeNames = {
            "ME30",
            "ME31",
            "D180",
            "D210",
            "Vi218",
            "K200",
            "G2",
            "HZ-M20",
            "P8",
            "N58",
            "C821",
            "C933E"
    };
    /**
     * Parallel to brandNames in the same way and used only by getBrandName.
     */
    private static final byte[][] brandCodes = {
            {0, 1},
            {0, 2},
            {0, 3},
            {0, 4},
            {0, 5},
            {0, 6},
            {0, 7},
            {0, 8},
            {0, 9}
    };
    private static final String[] brandNames = {
            "Acme",
            "Landi",
            "Pax",
            "Sunyard",
            "Xinguodu",
            "Dynamicode",
            "Hisense",
            "Newpos",
            "Centerm"
    };

}
