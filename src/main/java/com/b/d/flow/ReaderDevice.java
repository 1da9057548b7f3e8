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
import com.pos.sdk.KeyStoreNotFoundException;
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
import com.ralritro.pin.HostInfo;
import com.ralritro.pin.PinKey;
import com.ralritro.pin.PinRequest;
import com.ralritro.pin.SecureChannel;
import com.ralritro.key.KeyManager;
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
    String pendingPin;
    private int pendingState;
    SwipeDetailResult listenerHolder;
    DeviceManager serviceManager;
    DeviceFactory deviceConfig;
    boolean busy = false;
    boolean forceOnline = false;
    boolean started = false;
    String resultBuffer = "";
    String errorMessage = "";
    boolean tradeFlag;
    int tradeType;
    int tradeMode;
    private int stepOne = 0;
    private int stepTwo = 1;
    int stateDone = 2;
    TradeRequest tradeRequest;
    TransactionProcessor onlineProcessor;
    /**
     * Field initializers run before the constructor body, so the four listener proxies are still
     * null while PbocCallback is being constructed. The callback must not call through them at
     * that point.
     */
    TransactionListener transactionListener = new PbocCallback(this);
    static ReaderDevice instance;
    CommunicationListenerProxy communicationHolder;
    EmvL1CmdListenerProxy emvCmdHolder;

    PbocParamSetListenerProxy pbocParamHolder;
    PbocTradeListenerProxy pbocTradeHolder;
    /**
     * Up to ten tasks run at the same time. Tasks submitted by the public methods start in
     * submission order, but a later task can finish before an earlier one.
     */
    ExecutorService executor = Executors.newFixedThreadPool(10);

    /**
     * The proxies exist from construction, so listeners can be set before or after tasks are
     * queued.
     */
    private ReaderDevice(Context context) {
        this.context = context;
        this.communicationHolder = new CommunicationListenerProxy();
        this.emvCmdHolder = new EmvL1CmdListenerProxy();
        this.pbocParamHolder = new PbocParamSetListenerProxy();
        this.pbocTradeHolder = new PbocTradeListenerProxy();
    }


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
     * The first caller's Context is kept for the life of the singleton. Contexts passed on later
     * calls are ignored.
     */
    public static ReaderDevice getInstance(Context paramContext) {
        if (instance == null) {
            instance = new ReaderDevice(paramContext);
        }
        return instance;
    }

    /**
     * Every public request method only queues a task and returns before the device work completes.
     */
    public void runCommandTask(String paramString) {
        executor.execute(new BluetoothConnectTask(this, paramString));
    }

    public void runResetTask() {
        executor.execute(new ResetTask(this));
    }


    /**
     * These fields are assigned on the caller's thread before submission. ExecutorService ordering
     * makes them visible to the task.
     */
    public void requestCard(int paramInt1, String paramString, int paramInt2, int paramInt3, boolean paramBoolean, RequestCardType paramRequestCardType) {
        this.resultBuffer = "";
        this.pendingPin = paramString;
        this.forceOnline = paramBoolean;
        executor.execute(new CardReadTask(this, paramInt1, paramString, paramRequestCardType, paramInt2, paramBoolean));
    }

    /**
     * pendingPin and forceOnline are left as the previous requestCard set them.
     */
    public void requestCardWithoutType(int paramInt1, String paramString, int paramInt2, int paramInt3, boolean paramBoolean) {
        this.resultBuffer = "";
        executor.execute(new SwipeSession(this, paramInt1, paramString, paramInt2, paramBoolean));
    }

    public void requestPin(int paramInt) {
        Log.d(deviceTag, ">>>requestPIN");
        executor.execute(new PinInputTask(this));
    }

    public void abort() {
        executor.execute(new IcCardPowerOnTask(this));
    }

    public void closeChannel() {
        executor.execute(new IcCardPowerOffTask(this));
    }

    public void sendRaw(String paramString) {
        executor.execute(new SendApduTask(this, paramString));
    }

    public void cancelOnline() {
        executor.execute(new CardStatusTask(this));
    }


    public void loadKey(int paramInt1, int paramInt2, String paramString1, String paramString2, KeyType paramKeyType) {

        executor.execute(new KeyLoadTask(this, paramInt1, paramInt2, paramString1, paramKeyType, paramString2));

    }

    public void calculateMac(int paramInt, byte[] paramArrayOfByte, MacAlgType paramMacAlgType) {

        executor.execute(new MacCalcTask(this, paramMacAlgType, paramArrayOfByte));

    }

    public void fetchStatus() {
        executor.execute(new FetchStatusTask(this));
    }

    public void getStatus() {

        executor.execute(new TermInfoTask(this));
    }

    /**
     * Runs on the caller's thread, not the executor. A device of another type fails the cast.
     */
    final void checkCardReader() {
        CardReaderController BluetoothComs = (CardReaderController)this.serviceManager.getModule(AppConstants.COMMON_CARDREADER);
        BluetoothComs.cancelRead();
    }


    final void checkPinPad() {
        SecureChannel secureChannel = (SecureChannel)this.serviceManager.getModule(AppConstants.COMMON_PININPUT);
        secureChannel.cancelOperation();
    }

    public void loadAid(AidParam paramAidParam) {

        executor.execute(new AddAidTask(this, paramAidParam));
    }

    public void clearAids() {
        executor.execute(new ClearAidsTask(this));
    }

    public void loadCaKey(String paramString) {
        executor.execute(new DeleteAidTask(this, paramString));
    }

    public void loadPuk(PukParam paramPukParam) {

        executor.execute(new SetPublicKeyTask(this, paramPukParam));
    }


    public void sendCommandWithCode(String paramString, byte paramByte) {
        executor.execute(new SendCommandWithCodeTask(this, paramString, paramByte));
    }

    public void listFlowRecords(int paramInt) {
        executor.execute(new ListFlowRecordsTask(this, paramInt));
    }

    public void getFlowRecordNum(int paramInt) {
        Log.d(deviceTag, ">>>getFlowRecordNum");
        executor.execute(new ReadFlowCountTask(this, paramInt));
    }

    public void clearFlowRecord(int paramInt) {
        Log.d(deviceTag, ">>>clearFlowRecord");
        executor.execute(new ClearFlowRecordTask(this, paramInt));
    }

    public void addFlowRecord(int paramInt, FlowRecord paramFlowRecord) {
        executor.execute(new SaveFlowRecordTask(this, paramInt, paramFlowRecord));
    }

    public void saveStringRecord(int paramInt, String paramString) {
        executor.execute(new GetFlowRecordTask(this, paramInt, paramString));
    }

    public void setFlowRecordStatus(int paramInt1, int paramInt2) {
        executor.execute(new ReadFlowRecordByTypeTask(this, paramInt1, paramInt2));

    }

    public void updateFlowRecord(int paramInt, FlowRecord paramFlowRecord) {

        executor.execute(new UpdateFlowRecordTask(this, paramFlowRecord, paramInt));
    }

    public void deleteFlowRecord(int paramInt) {
        executor.execute(new ReadOfflineFlowCountTask(this, paramInt));
    }

    public void insertFlowRecord(int paramInt, FlowRecord paramFlowRecord) {

        executor.execute(new SaveOfflineFlowRecordTask(this, paramInt, paramFlowRecord));
    }

    public void updateFlowField(int paramInt, String paramString) {
        executor.execute(new GetOfflineFlowRecordTask(this, paramInt, paramString));

    }

    public void updateFlowStatus(int paramInt1, int paramInt2) {
        executor.execute(new OffRecordQueryTask(this, paramInt1, paramInt2));

    }

    public void getFlowRecordAt(int paramInt) {
        executor.execute(new OffRecordClearTask(this, paramInt));

    }

    public void removeFlowRecord(int paramInt) {
        executor.execute(new FailOffRecordCountTask(this, paramInt));

    }

    public void replaceFlowRecord(int paramInt, FlowRecord paramFlowRecord) {
        executor.execute(new FailOffRecordSaveTask(this, paramInt, paramFlowRecord));

    }

    public void setRecordString(int paramInt, String paramString) {
        executor.execute(new FailOffRecordQueryTask(this, paramInt, paramString));

    }

    public void setRecordInt(int paramInt1, int paramInt2) {
        executor.execute(new FailOffRecordReadTask(this, paramInt1, paramInt2));

    }

    public void getRecordStatus(int paramInt) {
        executor.execute(new FailOffRecordListTask(this, paramInt));

    }

    public void resetRecord(int paramInt) {
        executor.execute(new FailOffRecordClearTask(this, paramInt));
    }

    public void syncRecord(int paramInt) {
        executor.execute(new SyncRecordTask(this, paramInt));

    }

    public void setRecordTag(int paramInt, String paramString) {
        executor.execute(new UpdateFlowNoTask(this, paramString, paramInt));

    }

    /**
     * A failed initialisation is only logged, so callers go on to attempt the write anyway.
     */
    private void initStoreRecord(StoreRecord paramStoreRecord) {
        try {
            KeyManager keyManager = (KeyManager)this.serviceManager.getModule(AppConstants.COMMON_STORE);
            keyManager.setKeyParams(paramStoreRecord.name, paramStoreRecord.length, 0, 2, 2, 1);
        } catch (Exception e) {
            Log.d(deviceTag, paramStoreRecord.name + "初始化记录异常");
            e.printStackTrace();
        }
    }

    /**
     * Reads the entry written by writeStoreRecord and strips its two-byte index prefix. Any
     * exception, including a reply shorter than two bytes, returns null rather than an empty
     * array.
     */
    private byte[] readStoreRecord(int paramInt, StoreRecord paramStoreRecord) {
        KeyManager keyManager = (KeyManager)this.serviceManager.getModule(AppConstants.COMMON_STORE);
        String str = ByteConverter.padLeft(paramInt + "", 2, '0');
        try {
            byte[] object = keyManager.deriveMac(paramStoreRecord.name, 0, str.getBytes(), new byte[0]);
            byte[] arrayOfByte = new byte[object.length - 2];
            System.arraycopy(object, 2, arrayOfByte, 0, arrayOfByte.length);
            return arrayOfByte;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Strips the three-byte header written by writeStoreRecordWithIndex. On failure this returns
     * an empty array, not null, unlike readStoreRecord.
     */
    byte[] readStoreRecordWithIndex(int paramInt1, int paramInt2, StoreRecord paramStoreRecord) {
        KeyManager keyManager = (KeyManager)this.serviceManager.getModule(AppConstants.COMMON_STORE);
        String str = ByteConverter.padLeft(paramInt1 + "", 2, '0');
        try {
            byte[] object = keyManager.deriveMac(paramStoreRecord.name, 0, str.getBytes(), new byte[]{(byte)paramInt2});
            byte[] arrayOfByte = new byte[object.length - 3];
            System.arraycopy(object, 3, arrayOfByte, 0, arrayOfByte.length);
            return arrayOfByte;
        } catch (Exception e) {
            e.printStackTrace();
            return "".getBytes();
        }
    }

    /**
     * Store layout is a two-byte ASCII index prefix followed by the payload. For example, index 7
     * with data 41 42 is stored as 30 37 41 42 under the key "07". Any failure of the existence
     * probe, not only a missing store, triggers initStoreRecord before the write.
     */
    private boolean writeStoreRecord(int paramInt, StoreRecord paramStoreRecord, byte[] paramArrayOfByte) {
        boolean bool = false;
        KeyManager keyManager = (KeyManager)this.serviceManager.getModule(AppConstants.COMMON_STORE);
        try {
            keyManager.getKeyVersion(paramStoreRecord.name);
        } catch (Exception e) {
            Log.d(deviceTag, paramStoreRecord.name + "获取数量异常");
            e.printStackTrace();
            if (e instanceof KeyStoreNotFoundException) {

            }
            initStoreRecord(paramStoreRecord);
        }
        String str = ByteConverter.padLeft(paramInt + "", 2, '0');
        byte[] arrayOfByte = new byte[paramArrayOfByte.length + 2];
        // Only the first two bytes of the padded index are copied into the prefix, while the key
        // uses the whole string, so the layout assumes indices 0 to 99.
        System.arraycopy(str.getBytes(), 0, arrayOfByte, 0, 2);
        System.arraycopy(paramArrayOfByte, 0, arrayOfByte, 2, paramArrayOfByte.length);
        Log.d(deviceTag, "保存数据：" + ByteConverter.toHexString(arrayOfByte));
        try {
            // The write first tries to update the entry by key and falls back to loadKey to add
            // it. The result is true if either call succeeds and false only when both throw.
            keyManager.generateKey(paramStoreRecord.name, 0, str.getBytes(), new byte[0], arrayOfByte);
            bool = true;
        } catch (Exception e) {
            Log.d(deviceTag, paramStoreRecord.name + "更新异常");
            e.printStackTrace();
            try {
                keyManager.loadKey(paramStoreRecord.name, arrayOfByte);
                bool = true;
            } catch (Exception e3) {
                e3.printStackTrace();
                Log.d(deviceTag, paramStoreRecord.name + "增加异常");
            }
        }
        return bool;

    }

    /**
     * Same scheme as writeStoreRecord with a three-byte header: two index characters plus one
     * sub-index byte. For example, index 3, sub-index 5 and data AA are stored as 30 33 05 AA.
     * Only the low 8 bits of paramInt2 are kept, so 256 lands on the same entry as 0.
     */
    final boolean writeStoreRecordWithIndex(int paramInt1, int paramInt2, StoreRecord paramStoreRecord, byte[] paramArrayOfByte) {
        boolean bool = false;
        KeyManager keyManager = (KeyManager)this.serviceManager.getModule(AppConstants.COMMON_STORE);
        try {
            keyManager.getKeyVersion(paramStoreRecord.name);
        } catch (Exception e1) {
            Log.d(deviceTag, paramStoreRecord.name + "获取数量异常");
            e1.printStackTrace();
            initStoreRecord(paramStoreRecord);
        }
        String str = ByteConverter.padLeft(paramInt1 + "", 2, '0');
        byte[] arrayOfByte = new byte[paramArrayOfByte.length + 3];
        System.arraycopy(str.getBytes(), 0, arrayOfByte, 0, 2);
        arrayOfByte[2] = (byte)paramInt2;
        System.arraycopy(paramArrayOfByte, 0, arrayOfByte, 3, paramArrayOfByte.length);
        Log.d(deviceTag, "保存数据：" + ByteConverter.toHexString(arrayOfByte));
        try {
            keyManager.generateKey(paramStoreRecord.name, 0, str.getBytes(), new byte[]{(byte)paramInt2}, arrayOfByte);
            bool = true;
        } catch (Exception e) {
            Log.d(deviceTag, paramStoreRecord.name + "更新异常");
            e.printStackTrace();
            try {
                keyManager.loadKey(paramStoreRecord.name, arrayOfByte);
                bool = true;
            } catch (Exception e3) {
                e3.printStackTrace();
                Log.d(deviceTag, paramStoreRecord.name + "增加异常");
            }
        }
        return bool;

    }

    /**
     * A field record holds three GBK strings joined by '|'. Missing or trailing-empty fields read
     * as "", because split drops trailing empty strings: "a||" yields only ["a"]. paramInt2 must
     * be 0, 1 or 2, or the array access throws.
     */
    byte[] readStoreField(int paramInt1, int paramInt2) throws UnsupportedEncodingException {
        byte[] arrayOfByte = readStoreRecord(paramInt1, new FieldStoreRecord());
        if (arrayOfByte == null) arrayOfByte = "".getBytes(charsetName);
        String[] arrayOfString = new String(arrayOfByte, charsetName).split("\\|");
        String[] arrayFillWith = new String[3];
        Arrays.fill(arrayFillWith, "");
        System.arraycopy(arrayOfString, 0, arrayFillWith, 0, Math.min(arrayOfString.length, arrayFillWith.length));
        return arrayFillWith[paramInt2].getBytes(charsetName);
    }

    /**
     * Read-modify-write of one of the three fields, keeping the other two. For example, "a|b|c"
     * with field 1 set to "x" becomes "a|x|c". A value that itself contains '|' shifts the later
     * fields on the next read.
     */
    boolean writeStoreField(int paramInt1, int paramInt2, String paramString) throws UnsupportedEncodingException {
        byte[] arrayOfByte = "".getBytes(charsetName);
        FieldStoreRecord localFieldStoreRecord = new FieldStoreRecord();
        try {
            arrayOfByte = readStoreRecord(paramInt1, localFieldStoreRecord);
        } catch (Exception localException2) {
            localException2.printStackTrace();
        }
        if (arrayOfByte == null) arrayOfByte = "".getBytes(charsetName);
        // The separator is escaped because split takes a regex, where an unescaped '|' would match
        // the empty string.
        String[] arrayOfString = new String(arrayOfByte, charsetName).split("\\|");


        String[] arrayFillWith = new String[3];
        Arrays.fill(arrayFillWith, "");
        System.arraycopy(arrayOfString, 0, arrayFillWith, 0, Math.min(arrayOfString.length, arrayFillWith.length));
        arrayFillWith[paramInt2] = paramString;
        StringBuffer buf = new StringBuffer();
        buf.append(arrayFillWith[0]);
        buf.append("|");
        buf.append(arrayFillWith[1]);
        buf.append("|");
        buf.append(arrayFillWith[2]);
        return writeStoreRecord(paramInt1, localFieldStoreRecord, buf.toString().getBytes(charsetName));
    }

    public void queryFlowCount(int paramInt1) {
        executor.execute(new QueryFlowCountTask(this, paramInt1));
    }

    public void setAmount(int paramInt, String paramString) {
        executor.execute(new ReadUpdateTask(this, paramString, paramInt));
    }

    public void loadTermParam(int paramInt, TermParam termParam) {

        executor.execute(new LoadTermParamTask(this, termParam, paramInt));
    }


    /**
     * deviceTypeCodes and deviceTypeNames are parallel arrays, so an entry must be added at the
     * same position in both. An unknown code returns "".
     */
    public static String getDeviceModelName(byte[] paramArrayOfByte) {
        Log.d(deviceTag, "设备类型码：" + paramArrayOfByte);
        String str = "";
        for (int i = 0; i < deviceTypeCodes.length; i++) {
            if (Arrays.equals(deviceTypeCodes[i], paramArrayOfByte)) {
                str = deviceTypeNames[i];
                break;
            }
        }
        return str;
    }


    /**
     * brandCodes and brandNames are matched by position in the same way. An unknown code returns
     * "".
     */
    public static String getBrandName(byte[] paramArrayOfByte) {
        String str = "";
        for (int i = 0; i < brandCodes.length; i++) {
            if (Arrays.equals(brandCodes[i], paramArrayOfByte)) {
                str = brandNames[i];
                break;
            }
        }
        return str;
    }

    public void setCardType(int paramInt) {
        executor.execute(new SetCardTypeTask(this, paramInt));

    }

    public void loadSettlement(int paramInt, SettlementInfo paramSettlementInfo) {

        executor.execute(new LoadSettlementTask(this, paramSettlementInfo, paramInt));
    }

    public void checkBatch(int paramInt) {
        executor.execute(new CheckBatchTask(this, paramInt));

    }

    public void uploadBatch(int paramInt) {
        executor.execute(new UploadBatchTask(this, paramInt));
    }

    public void sendPosLog(int paramInt) {
        executor.execute(new SendPosLogTask(this, paramInt));
    }

    public void clearBatch(int paramInt) {
        executor.execute(new ClearBatchTask(this, paramInt));

    }

    public void setTransDate(int paramInt, String paramString) {
        executor.execute(new SetTransDateTask(this, paramInt, paramString));

    }

    public void setTransTime(int paramInt, String paramString) {
        executor.execute(new SaveScriptTask(this, paramInt, paramString));

    }

    public void readCardInfo(int paramInt) {
        executor.execute(new GetScriptTask(this, paramInt));

    }

    public void readTrackData(int paramInt) {
        executor.execute(new ClearScriptTask(this, paramInt));

    }

    public void verifyPin(int paramInt) {
        executor.execute(new ClearSignInfoTask(this, paramInt));

    }


    public void getPinBlock(int paramInt) {
        executor.execute(new CountSignInfoTask(this, paramInt));

    }

    public void saveSignInfo(int paramInt, SignInfo paramSignInfo) {
        executor.execute(new SaveSignInfoTask(this, paramSignInfo, paramInt));
    }

    public void setTerminalNo(int paramInt, String paramString) {
        executor.execute(new ReadSignInfoTask(this, paramInt, paramString));
    }

    public void setCardStatus(int paramInt1, int paramInt2) {
        executor.execute(new ReadSignInfoOffsetTask(this, paramInt1, paramInt2));
    }

    public void readSignInfo(int paramInt, SignInfo paramSignInfo) {
        executor.execute(new WriteSignInfoTask(this, paramSignInfo, paramInt));
    }

    public void setMerchantId(int paramInt, String paramString) {

        executor.execute(new SaveIndustryIdTask(this, paramInt, paramString));
    }

    public void cancelTrade(int paramInt) {

        executor.execute(new GetIndustryIdTask(this, paramInt));
    }

    public void queryTradeStatus(int paramInt) {

        executor.execute(new ClearBusinessIdTask(this, paramInt));
    }

    public void loadMasterKey(int paramInt, byte[] paramArrayOfByte) {

        executor.execute(new LoadMasterKeyTask(this, paramInt, paramArrayOfByte));
    }

    public void resetSecurity(int paramInt) {
        executor.execute(new ResetSecurityTask(this, paramInt));
    }

    public void clearKeys(int paramInt) {
        executor.execute(new ClearKeysTask(this, paramInt));
    }

    public void queryMasterKeyIndex(int paramInt) {
        System.out.println("主控密钥索引:" + paramInt);
        executor.execute(new QueryMasterKeyIndexTask(this, paramInt));
    }

    public void startOnlineTrade(int paramInt1, int paramInt2, String paramString, boolean paramBoolean, int paramInt3) {
        executor.execute(new StartOnlineTradeTask(this, paramInt2, paramInt1, paramString, paramInt3));
    }

    /**
     * The byte is sign-extended into the int field. For example, 0x80 is stored as -128.
     */
    public void startTrade(boolean paramBoolean1, int paramInt1, byte paramByte, boolean paramBoolean2, String paramString, int paramInt2) {
        Log.d(deviceTag, ">>>>startTrade tradetype:" + paramByte);
        this.tradeMode = paramInt2;
        this.tradeType = paramByte;
        executor.execute(new IcCardPayTask(this, paramBoolean1, paramInt1));
    }

    /**
     * true means an issuer reply arrived. It is hex TLV, and a parse failure is only logged, so
     * whatever was loaded is still used. Tags 8A, 89, 91, 71 and 72 feed the second issuance
     * request, and absent tags pass null to the setters. false commits without issuer data. Any
     * exception is reported through onError with code 0.
     */
    public void handleOnlineResponse(boolean paramBoolean, String paramString) {
        try {
            if (paramBoolean) {

                SecondIssuanceRequest authorizationResponse = new SecondIssuanceRequest();
                CommandResponse onlineResponse = ByteConverter.newCommandResponse();
                try {
                    onlineResponse.unpack(ByteConverter.hexToBytes(paramString));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(deviceTag, "解析onlineRespData出错! " + paramString);
                }
                if (onlineResponse.getValue(0x8a) != null) {
                    byte[] tag8aBytes = onlineResponse.getValue(0x8a);
                    if (tag8aBytes != null) {
                        try {
                            System.out.println("响应码：" + new String(tag8aBytes));
                            authorizationResponse.setAuthorisationResponseCode(new String(tag8aBytes));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    System.out.println("tag 8a为空！");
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
                onlineProcessor.setCallback(authorizationResponse);
            } else {
                this.onlineProcessor.commit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.pbocTradeHolder.onError(0, "IC卡交易错误");
        }
    }

    public void completeTrade(String paramString) {

        this.pbocTradeHolder.onInfo(this.tradeRequest.info);
    }

    /**
     * The order matters: onFinish fires only after waitForCardRemoval returns, which blocks the
     * calling thread until the card is out or the status read fails.
     */
    public void finishTransaction() {
        resetDeviceManager();
        waitForCardRemoval();
        this.pbocTradeHolder.onFinish();
    }

    public void sendOnlineData(String paramString) {

        executor.execute(new ContactlessPayTask(this, paramString));
    }

    public void abortTrade() {
        executor.execute(new BalanceQueryTask(this));
    }


    /**
     * The PIN result is delivered to PinInputCallback, and entry times out after 60 seconds.
     */
    void requestPinInput(int paramInt, AccountMode paramAccountMode, String paramString) {
        SecureChannel secureChannel2 = (SecureChannel)this.serviceManager.getModule(AppConstants.COMMON_PININPUT);
        secureChannel2.startTransaction(new PinRequest(17), HostInfo.MKSK, paramAccountMode, paramString,
                new byte[]{70, 70, 70, 70, 70, 70, 70, 70, 70, 70}, true, "请输入密码", 60L, TimeUnit.SECONDS, new PinInputCallback(this));
    }

    /**
     * The tag list is parsed only for logging, but a malformed hex string still throws and is
     * reported as notice code 0. Null or empty input is reported as code 1. The whole string is
     * sent under 0x5F2A for PBOC and 0x5F2B otherwise.
     */
    public void processDolRequest(DolType paramDolType, String paramString) {
        try {
            if (paramString == null || paramString.equals("")) {
                this.pbocParamHolder.onNotice(1, "传入参数错误！");
            } else {
                List<Integer> tagList = DataCodec.parseHexList(paramString);
                for (int tagKey : tagList) {
                    System.out.println("tag: " + Integer.toHexString(tagKey));
                }
                if (paramDolType.equals(DolType.PBOC)) {
                    sendTagData(0x5f2a, paramString);
                } else {
                    sendTagData(0x5f2b, paramString);
                }
                this.pbocParamHolder.onRetry();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            this.pbocParamHolder.onNotice(0, "未知错误！");
        }
    }


    /**
     * Same flow as processDolRequest, using tags 0x5F2C and 0x5F2D.
     */
    public void processDolResponse(DolType paramDolType, String paramString) {
        try {
            if (paramString == null || paramString.equals("")) {
                this.pbocParamHolder.onNotice(1, "传入参数错误！");
            } else {

                List<Integer> tagList = DataCodec.parseHexList(paramString);
                for (int tagKey : tagList) {
                    System.out.println("tag: " + Integer.toHexString(tagKey));
                }
                if (paramDolType.equals(DolType.PBOC)) {
                    sendTagData(0x5f2c, paramString);
                } else {
                    sendTagData(0x5f2d, paramString);
                }
                this.pbocParamHolder.onRetry();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            this.pbocParamHolder.onNotice(0, "未知错误！");
        }
    }


    /**
     * Copies the tags listed under paramInt from the transaction TLV into a new TLV and returns it
     * as hex. On any failure it returns whatever was collected up to that point.
     */
    String buildTagResponse(int paramInt, EmvTransInfo paramEmvTransInfo) {

        CommandResponse batchData = ByteConverter.newCommandResponse();
        CommandResponse tlvData = ByteConverter.newCommandResponse();
        try {
            tlvData.unpack(paramEmvTransInfo.getTlvData());
            String str = fetchTagValue(paramInt);
            List<Integer> tagList = DataCodec.parseHexList(str);
            for (int tag : tagList) {
                batchData.put(tag, tlvData.getValue(tag));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ByteConverter.toHexString(batchData.toBytes());
    }

    /**
     * Accepts only values that fit in an int, with no surrounding spaces. "2147483648" and " 5"
     * return false, "-5" returns true.
     */
    boolean isValidFlowNo(String paramString) {
        boolean bool = true;
        try {
            Integer.valueOf(paramString).intValue();
            return bool;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private String bytesToGbk(byte[] paramArrayOfByte) {
        if (paramArrayOfByte == null) return "";
        try {
            String str = new String(paramArrayOfByte, charsetName);
            return str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Null or non-numeric input returns 0, so a stored "0" cannot be told apart from a failure.
     */
    private int bytesToInt(byte[] paramArrayOfByte) {
        int i = 0;
        if (paramArrayOfByte == null) return i;
        try {
            i = Integer.valueOf(new String(paramArrayOfByte, charsetName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }


    /**
     * The string's own GBK bytes are stored, not a hex decode of it. For example, "9F02" becomes
     * four bytes.
     */
    private void sendTagData(int paramInt, String paramString) throws UnsupportedEncodingException {
        CommandResponse localTlRecord = ByteConverter.newCommandResponse();
        localTlRecord.put(paramInt, paramString.getBytes(charsetName));
        this.serviceManager.setParams(localTlRecord);
    }

    /**
     * A tag missing from the reply leaves a null array, and the String constructor then throws
     * NullPointerException.
     */
    private String fetchTagValue(int paramInt) throws UnsupportedEncodingException {
        int[] tags = new int[1];
        tags[0] = paramInt;
        byte[] arrayOfByte = this.serviceManager.getParams(tags).getValue(paramInt);
        String str = new String(arrayOfByte, charsetName);
        return str;
    }


    String bytesToHex(byte[] paramArrayOfByte) {
        String hex = "";
        if (paramArrayOfByte == null) return hex;
        hex = ByteConverter.toHexString(paramArrayOfByte);
        return hex;
    }

    /**
     * Uses the platform default charset, unlike bytesToGbk, and keeps null as null.
     */
    String bytesToString(byte[] paramArrayOfByte) {
        if (paramArrayOfByte == null) return null;
        String str = new String(paramArrayOfByte);
        return str;
    }


    private String nullToEmpty(String paramString) {
        return paramString != null ? paramString : "";
    }

    private boolean isNotEmpty(String paramString) {
        boolean bool = false;
        if ((paramString == null) || (paramString.equals(""))) {
            return bool;
        }
        bool = true;
        return bool;
    }

    /**
     * Field order here must match the indices in stringArrayToFlowRecord, which accepts exactly 92
     * fields. transTypeCode is written at positions 3 and 79, and on reading the value at 79 is
     * assigned last. A value containing '|' shifts every later field.
     */
    String flowRecordToString(FlowRecord paramFlowRecord) {
        String str = "";

        str=nullToEmpty(paramFlowRecord.sysTraceAuditNum)+"|"+nullToEmpty(paramFlowRecord.msgType)+"|"+nullToEmpty(paramFlowRecord.transProcCode)+"|"+nullToEmpty(paramFlowRecord.transTypeCode)+"|"+nullToEmpty(paramFlowRecord.cardSerialNum)+"|"+nullToEmpty(paramFlowRecord.dateOfExpired)+"|"+nullToEmpty(paramFlowRecord.pointOfServEntryMode)+"|"+nullToEmpty(paramFlowRecord.authIdenRespCode)+"|"+nullToEmpty(paramFlowRecord.amountOfTrans)+"|"+nullToEmpty(paramFlowRecord.balancAmount)+"|"+nullToEmpty(paramFlowRecord.batchNum)+"|"+nullToEmpty(paramFlowRecord.dateOfSettlement)+"|"+nullToEmpty(paramFlowRecord.localDateOfTrans)+"|"+nullToEmpty(paramFlowRecord.localTimeOfTrans)+"|"+nullToEmpty(paramFlowRecord.oldLocalDateOfTrans)+"|"+nullToEmpty(paramFlowRecord.resCode)+"|"+nullToEmpty(paramFlowRecord.retriReferNum)+"|"+nullToEmpty(paramFlowRecord.oldCheckNum)+"|"+nullToEmpty(paramFlowRecord.oldRetriReferNum)+"|"+nullToEmpty(paramFlowRecord.oldBatchNum)+"|"+nullToEmpty(paramFlowRecord.oldAuthIdenRespCode)+"|"+nullToEmpty(paramFlowRecord.operatorCode)+"|"+nullToEmpty(paramFlowRecord.cardId)+"|"+nullToEmpty(paramFlowRecord.fee)+"|"+nullToEmpty(paramFlowRecord.authMode)+"|"+nullToEmpty(paramFlowRecord.authOrgan)+"|"+nullToEmpty(paramFlowRecord.issuerID)+"|"+nullToEmpty(paramFlowRecord.cCancelFlag)+"|"+nullToEmpty(paramFlowRecord.cUploadFlag)+"|"+nullToEmpty(paramFlowRecord.cAdjustFlag)+"|"+nullToEmpty(paramFlowRecord.acqId)+"|"+nullToEmpty(paramFlowRecord.posCenter)+"|"+nullToEmpty(paramFlowRecord.issuerMsg)+"|"+nullToEmpty(paramFlowRecord.cupMsg)+"|"+nullToEmpty(paramFlowRecord.aquMsg)+"|"+nullToEmpty(paramFlowRecord.transresult)+"|"+nullToEmpty(paramFlowRecord.amount2)+"|"+nullToEmpty(paramFlowRecord.pansn)+"|"+nullToEmpty(paramFlowRecord.pansn_flag)+"|"+nullToEmpty(paramFlowRecord.aid)+"|"+nullToEmpty(paramFlowRecord.atc)+"|"+nullToEmpty(paramFlowRecord.tsi)+"|"+nullToEmpty(paramFlowRecord.cid)+"|"+nullToEmpty(paramFlowRecord.ac)+"|"+nullToEmpty(paramFlowRecord.arqc)+"|"+nullToEmpty(paramFlowRecord.cvmr)+"|"+nullToEmpty(paramFlowRecord.tvr)+"|"+nullToEmpty(paramFlowRecord.tIAC_Denial)+"|"+nullToEmpty(paramFlowRecord.tIAC_Online)+"|"+nullToEmpty(paramFlowRecord.tIAC_Default)+"|"+nullToEmpty(paramFlowRecord.tTAC_Denial)+"|"+nullToEmpty(paramFlowRecord.tTAC_Online)+"|"+nullToEmpty(paramFlowRecord.tTAC_Default)+"|"+nullToEmpty(paramFlowRecord.aip)+"|"+nullToEmpty(paramFlowRecord.auc)+"|"+nullToEmpty(paramFlowRecord.arc)+"|"+nullToEmpty(paramFlowRecord.script_result_len)+"|"+nullToEmpty(paramFlowRecord.script_result)+"|"+nullToEmpty(paramFlowRecord.unprenumber)+"|"+nullToEmpty(paramFlowRecord.signflg)+"|"+nullToEmpty(paramFlowRecord.issappdata_len)+"|"+nullToEmpty(paramFlowRecord.issappdata)+"|"+nullToEmpty(paramFlowRecord.tAPN)+"|"+nullToEmpty(paramFlowRecord.tAppLabel)+"|"+nullToEmpty(paramFlowRecord.cIC_Condition_Code)+"|"+nullToEmpty(paramFlowRecord.gbcAidNumSelected)+"|"+nullToEmpty(paramFlowRecord.emv_szDate)+"|"+nullToEmpty(paramFlowRecord.ntype)+"|"+nullToEmpty(paramFlowRecord.cFlgTrack2)+"|"+nullToEmpty(paramFlowRecord.cAidLen)+"|"+nullToEmpty(paramFlowRecord.tAppVerNo)+"|"+nullToEmpty(paramFlowRecord.icCardInfo)+"|"+nullToEmpty(paramFlowRecord.otherInfo)+"|"+nullToEmpty(paramFlowRecord.sendFlag)+"|"+nullToEmpty(paramFlowRecord.pointOfServCondMode)+"|"+nullToEmpty(paramFlowRecord.cardAcceTermId)+"|"+nullToEmpty(paramFlowRecord.cardAcceIdCode)+"|"+nullToEmpty(paramFlowRecord.currCodeOfTrans)+"|"+nullToEmpty(paramFlowRecord.secRelConInfo)+"|"+nullToEmpty(paramFlowRecord.transTypeCode)+"|"+nullToEmpty(paramFlowRecord.networkManageInfoCode)+"|"+nullToEmpty(paramFlowRecord.termReadAblitiy)+"|"+nullToEmpty(paramFlowRecord.pbocICCardConditionCode)+"|"+nullToEmpty(paramFlowRecord.interCredCardCompCode)+"|"+nullToEmpty(paramFlowRecord.termPerf)+"|"+nullToEmpty(paramFlowRecord.interDeviceNo)
                +"|"+nullToEmpty(paramFlowRecord.fileName)+"|"+nullToEmpty(paramFlowRecord.fileVersion)+"|"+nullToEmpty(paramFlowRecord.transCounter)+"|"+nullToEmpty(paramFlowRecord.terminalType)+"|"+nullToEmpty(paramFlowRecord.cardIdentity)+"|"+nullToEmpty(paramFlowRecord.arcResult);
        return str;

    }

    /**
     * Any length other than 92 returns a FlowRecord with every field left at its default, never
     * null. If the array comes from String.split without a negative limit, trailing empty fields
     * are dropped and this length check fails.
     */
    FlowRecord stringArrayToFlowRecord(String[] paramArrayOfString) {
        FlowRecord localFlowRecord = new FlowRecord();
        int arrayLen = 92;
        if (paramArrayOfString.length == arrayLen) {
            localFlowRecord.sysTraceAuditNum = paramArrayOfString[0];
            localFlowRecord.msgType = paramArrayOfString[1];
            localFlowRecord.transProcCode = paramArrayOfString[2];
            localFlowRecord.transTypeCode = paramArrayOfString[3];
            localFlowRecord.cardSerialNum = paramArrayOfString[4];
            localFlowRecord.dateOfExpired = paramArrayOfString[5];
            localFlowRecord.pointOfServEntryMode = paramArrayOfString[6];
            localFlowRecord.authIdenRespCode = paramArrayOfString[7];
            localFlowRecord.amountOfTrans = paramArrayOfString[8];
            localFlowRecord.balancAmount = paramArrayOfString[9];
            localFlowRecord.batchNum = paramArrayOfString[10];
            localFlowRecord.dateOfSettlement = paramArrayOfString[11];
            localFlowRecord.localDateOfTrans = paramArrayOfString[12];
            localFlowRecord.localTimeOfTrans = paramArrayOfString[13];
            localFlowRecord.oldLocalDateOfTrans = paramArrayOfString[14];
            localFlowRecord.resCode = paramArrayOfString[15];
            localFlowRecord.retriReferNum = paramArrayOfString[16];
            localFlowRecord.oldCheckNum = paramArrayOfString[17];
            localFlowRecord.oldRetriReferNum = paramArrayOfString[18];
            localFlowRecord.oldBatchNum = paramArrayOfString[19];
            localFlowRecord.oldAuthIdenRespCode = paramArrayOfString[20];
            localFlowRecord.operatorCode = paramArrayOfString[21];
            localFlowRecord.cardId = paramArrayOfString[22];
            localFlowRecord.fee = paramArrayOfString[23];
            localFlowRecord.authMode = paramArrayOfString[24];
            localFlowRecord.authOrgan = paramArrayOfString[25];
            localFlowRecord.issuerID = paramArrayOfString[26];
            localFlowRecord.cCancelFlag = paramArrayOfString[27];
            localFlowRecord.cUploadFlag = paramArrayOfString[28];
            localFlowRecord.cAdjustFlag = paramArrayOfString[29];
            localFlowRecord.acqId = paramArrayOfString[30];

            localFlowRecord.posCenter = paramArrayOfString[31];
            localFlowRecord.issuerMsg = paramArrayOfString[32];
            localFlowRecord.cupMsg = paramArrayOfString[33];
            localFlowRecord.aquMsg = paramArrayOfString[34];
            localFlowRecord.transresult = paramArrayOfString[35];
            localFlowRecord.amount2 = paramArrayOfString[36];
            localFlowRecord.pansn = paramArrayOfString[37];
            localFlowRecord.pansn_flag = paramArrayOfString[38];
            localFlowRecord.aid = paramArrayOfString[39];
            localFlowRecord.atc = paramArrayOfString[40];
            localFlowRecord.tsi = paramArrayOfString[41];
            localFlowRecord.cid = paramArrayOfString[42];
            localFlowRecord.ac = paramArrayOfString[43];
            localFlowRecord.arqc = paramArrayOfString[44];
            localFlowRecord.cvmr = paramArrayOfString[45];
            localFlowRecord.tvr = paramArrayOfString[46];
            localFlowRecord.tIAC_Denial = paramArrayOfString[47];
            localFlowRecord.tIAC_Online = paramArrayOfString[48];
            localFlowRecord.tIAC_Default = paramArrayOfString[49];
            localFlowRecord.tTAC_Denial = paramArrayOfString[50];
            localFlowRecord.tTAC_Online = paramArrayOfString[51];
            localFlowRecord.tTAC_Default = paramArrayOfString[52];
            localFlowRecord.aip = paramArrayOfString[53];
            localFlowRecord.auc = paramArrayOfString[54];
            localFlowRecord.arc = paramArrayOfString[55];
            localFlowRecord.script_result_len = paramArrayOfString[56];
            localFlowRecord.script_result = paramArrayOfString[57];
            localFlowRecord.unprenumber = paramArrayOfString[58];
            localFlowRecord.signflg = paramArrayOfString[59];
            localFlowRecord.issappdata_len = paramArrayOfString[60];
            localFlowRecord.issappdata = paramArrayOfString[61];
            localFlowRecord.tAPN = paramArrayOfString[62];
            localFlowRecord.tAppLabel = paramArrayOfString[63];
            localFlowRecord.cIC_Condition_Code = paramArrayOfString[64];
            localFlowRecord.gbcAidNumSelected = paramArrayOfString[65];
            localFlowRecord.emv_szDate = paramArrayOfString[66];
            localFlowRecord.ntype = paramArrayOfString[67];
            localFlowRecord.cFlgTrack2 = paramArrayOfString[68];
            localFlowRecord.cAidLen = paramArrayOfString[69];
            localFlowRecord.tAppVerNo = paramArrayOfString[70];
            localFlowRecord.icCardInfo = paramArrayOfString[71];
            localFlowRecord.otherInfo = paramArrayOfString[72];
            localFlowRecord.sendFlag = paramArrayOfString[73];
            localFlowRecord.pointOfServCondMode = paramArrayOfString[74];
            localFlowRecord.cardAcceTermId = paramArrayOfString[75];
            localFlowRecord.cardAcceIdCode = paramArrayOfString[76];
            localFlowRecord.currCodeOfTrans = paramArrayOfString[77];
            localFlowRecord.secRelConInfo = paramArrayOfString[78];
            localFlowRecord.transTypeCode = paramArrayOfString[79];
            localFlowRecord.networkManageInfoCode = paramArrayOfString[80];
            localFlowRecord.termReadAblitiy = paramArrayOfString[81];
            localFlowRecord.pbocICCardConditionCode = paramArrayOfString[82];
            localFlowRecord.interCredCardCompCode = paramArrayOfString[83];
            localFlowRecord.termPerf = paramArrayOfString[84];
            localFlowRecord.interDeviceNo = paramArrayOfString[85];
            localFlowRecord.fileName = paramArrayOfString[86];
            localFlowRecord.fileVersion = paramArrayOfString[87];
            localFlowRecord.transCounter = paramArrayOfString[88];
            localFlowRecord.terminalType = paramArrayOfString[89];
            localFlowRecord.cardIdentity = paramArrayOfString[90];
            localFlowRecord.arcResult = paramArrayOfString[91];
        }
        return localFlowRecord;
    }

    private void showLcdMessage(String msg) {
        DisplayController lcdDevice = (DisplayController)this.serviceManager.getModule(AppConstants.COMMON_LCD);

        lcdDevice.clear();
        lcdDevice.showMessageWithTimeout(msg, 1);
    }

    /**
     * 解析以GBK字符串形式存放的整数字节，失败时返回0
     *
     * @param paramArrayOfByte 字节
     */
    int parseIntBytes(byte[] paramArrayOfByte) {
        int i = 0;
        if (paramArrayOfByte == null) return i;
        String tempStr = bytesToGbk(paramArrayOfByte);
        try {
            i = Integer.valueOf(tempStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Returns at once if no card is present. Otherwise it prompts and beeps about every 500 ms
     * with no upper bound until the IC1 slot reports NO_CARD. Any exception, including a null
     * status, ends the wait silently without the second reset.
     */
    private void waitForCardRemoval() {
        try {
            CardCommandHandler icDevice = (CardCommandHandler)this.serviceManager.getModule(AppConstants.COMMON_ICCARD);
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

        } catch (Exception localException) {
            localException.printStackTrace();
        }

    }


    private void resetDeviceManager() {
        try {
            DeviceController controller = (DeviceController)this.serviceManager.getModule(AppConstants.COMMON_DEVICEMANAGER);
            controller.getCount();
        } catch (Exception localException) {
            localException.printStackTrace();
        }

    }

    // 检查能力值中第 (8 - paramInt) 位是否置位
    private boolean isHardwareSupported(int paramInt, Integer paramInteger) {
        if (paramInteger == null) {
            throw new UnsupportedOperationException("hardware not support this method yet!");
        }
        boolean isSupported = (paramInteger.intValue() >> 8 - paramInt & 1) == 1;
        return  isSupported;
    }

    /**
     * The TLV set lives in field 0 of the field record at paramInt1. The bytes pass through a GBK
     * String on the way in, so they only come back unchanged if they survive GBK decoding and
     * re-encoding and contain no '|' byte.
     */
    boolean writeTagWithIndex(int paramInt1, int paramInt2, byte[] paramArrayOfByte) {
        boolean success = false;
        try {
            byte[] tempData = readStoreField(paramInt1, 0);
            CommandResponse dataBuffer = ByteConverter.newCommandResponse();
            dataBuffer.unpack(tempData);
            dataBuffer.removeTag(paramInt2);
            dataBuffer.put(paramInt2, paramArrayOfByte);
            success = writeStoreField(paramInt1, 0, new String(dataBuffer.toBytes(), charsetName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }


    /**
     * 加密数据块中从倒数第9个字节开始的8个字节，结果写回原数组
     */
    byte[] encryptTrailer(byte[] paramArrayOfByte) {
        try {
            int trailer = 8;
            int trailerIndex = paramArrayOfByte.length - (trailer + 1);
            byte[] encData = new byte[trailer];
            System.arraycopy(paramArrayOfByte, trailerIndex, encData, 0, encData.length);
            SecureChannel channel = (SecureChannel)this.serviceManager.getModule(AppConstants.COMMON_PININPUT);
            byte[] stringBuffer = new byte[]{97, 97, 97, 97, 97, 97, 97, 97};
            byte[] encBuffer = channel.encryptPinBlock(new PinRequest(18), PinKey.ECB, encData, stringBuffer);
            System.arraycopy(encBuffer, 0, paramArrayOfByte, paramArrayOfByte.length - (trailer + 1), encBuffer.length);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return paramArrayOfByte;
    }


    public DeviceManager getSdkConfig() {
        return this.serviceManager;
    }

    public EmvL1CmdListenerProxy getEmvCmdHolder() {
        return this.emvCmdHolder;
    }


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
