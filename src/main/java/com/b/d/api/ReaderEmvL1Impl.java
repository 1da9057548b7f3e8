package com.b.d.api;

import android.content.Context;
import android.util.Log;

import com.b.d.flow.ReaderDevice;
import com.b.d.flow.PrinterManager;
import com.chinaums.umsicc.api.ReaderEmvL1;
import com.chinaums.umsicc.api.ReaderEmvL1.KeyType;
import com.chinaums.umsicc.api.ReaderEmvL1.MacAlgType;
import com.chinaums.umsicc.api.ReaderEmvL1.RequestCardType;
import com.chinaums.umsicc.api.listener.EmvL1CmdListener;
import com.chinaums.umsicc.api.param.FlowRecord;
import com.chinaums.umsicc.api.param.SettlementInfo;
import com.chinaums.umsicc.api.param.SignInfo;
import com.chinaums.umsicc.api.param.TermParam;
import com.chinaums.umsicc.api.param.print.pix.BaseFontPix;

import java.util.List;

/**
 * Methods forward to the ReaderDevice from getInstance or to the PrinterManager singleton. All of
 * them return void, so any result must come back through a callback such as the listener set with
 * a(EmvL1CmdListener).
 */
public class ReaderEmvL1Impl implements ReaderEmvL1 {

    private static final String TAG = "NewlandReaderEmvL1";

    Context context;
    ReaderDevice manager;
    PrinterManager printer;


    /**
     * Constructing an instance points the printer singleton's listener at the device, so print
     * callbacks go there.
     */
    public ReaderEmvL1Impl(Context context) {
        this.context = context;
        manager = ReaderDevice.getInstance(context);
        printer = PrinterManager.getInstance();
        printer.setListener(manager);
    }

    @Override
    public void a(EmvL1CmdListener listener) {
        manager.setEmvCmdListener(listener);
    }

    @Override
    public void a() {
        manager.fetchStatus();
    }

    @Override
    public void b() {
        manager.getStatus();
    }

    @Override
    public void a(int timeout, TermParam termParam) {
        manager.loadTermParam(timeout, termParam);
    }

    @Override
    public void a(int cardType) {
        manager.setCardType(cardType);
    }

    @Override
    public void a(int flag, int dataLen, String plainPin, String macKey, KeyType keyType) {
        manager.loadKey(flag, dataLen, plainPin, macKey, keyType);
    }

    @Override
    public void b(int timeout) {
        manager.requestPin(timeout);
    }

    @Override
    public void a(int timeout, byte[] macData, MacAlgType algType) {
        manager.calculateMac(timeout, macData, algType);
    }

    /**
     * With a RequestCardType the device's requestCard is used. The overload without one calls
     * requestCardWithoutType.
     */
    @Override
    public void a(int time, String prompt, int transType, int amount, boolean supportStand, RequestCardType cardType) {
        manager.requestCard(time, prompt, transType, amount, supportStand, cardType);
    }

    @Override
    public void a(int time, String prompt, int transType, int amount, boolean supportStand) {
        Log.d(TAG, ">>>requestMagCardSwipe");
        manager.requestCardWithoutType(time, prompt, transType, amount, supportStand);
    }

    @Override
    public void c() {
        manager.abort();
    }

    @Override
    public void d() {
        manager.closeChannel();
    }

    @Override
    public void a(String inData) {
        manager.sendRaw(inData);
    }

    @Override
    public void e() {
        Log.d(TAG, ">>>getReaderIcCardSlotStatu");
        manager.cancelOnline();
    }

    @Override
    public void c(int time) {
        Log.d(TAG, ">>>clearVoidInfo");
        manager.sendPosLog(time);
    }

    @Override
    public void d(int time) {
        Log.d(TAG, ">>>getVoidInfo");
        manager.clearBatch(time);
    }

    @Override
    public void a(int time, String voidFlag) {
        Log.d(TAG, ">>>saveVoidInfo");
        manager.setTransDate(time, voidFlag);
    }

    @Override
    public void e(int time) {
        Log.d(TAG, ">>>getFlowRecordNum");
        manager.getFlowRecordNum(time);
    }

    /**
     * The flow-record methods below only forward their arguments. Any check of the index or time
     * happens in the device.
     */
    @Override
    public void a(int time, FlowRecord flowRecord) {
        Log.d(TAG, ">>>saveFlowRecordData");
        manager.addFlowRecord(time, flowRecord);
    }

    @Override
    public void b(int time, String sysTraceAuditNum) {
        Log.d(TAG, ">>>getFlowRecord");
        manager.saveStringRecord(time, sysTraceAuditNum);
    }

    @Override
    public void a(int time, int flag) {
        Log.d(TAG, ">>>getFlowRecord");
        manager.setFlowRecordStatus(time, flag);
    }

    @Override
    public void f(int time) {
        Log.d(TAG, ">>>clearFlowRecord");
        manager.clearFlowRecord(time);
    }

    @Override
    public void b(int flag, FlowRecord flowRecord) {
        Log.d(TAG, ">>>updateFLowRecord");
        manager.updateFlowRecord(flag, flowRecord);
    }

    @Override
    public void g(int time) {
        Log.d(TAG, ">>>getOfflineFlowRecordNum");
        manager.deleteFlowRecord(time);
    }

    @Override
    public void c(int flag, FlowRecord flowRecord) {
        Log.d(TAG, ">>>saveOfflineFlowRecordData");
        manager.insertFlowRecord(flag, flowRecord);
    }

    @Override
    public void c(int flag, String sysTraceAuditNum) {
        Log.d(TAG, ">>>getOfflineFlowRecord");
        manager.updateFlowField(flag, sysTraceAuditNum);
    }

    @Override
    public void b(int flag, int status) {
        Log.d(TAG, ">>>getOfflineFlowRecord");
        manager.updateFlowStatus(flag, status);
    }

    @Override
    public void h(int idx) {
        Log.d(TAG, ">>>clearOfflineFlowRecord");
        manager.getFlowRecordAt(idx);
    }

    @Override
    public void i(int keyIdx) {
        Log.d(TAG, ">>>readSerialNo");
        manager.syncRecord(keyIdx);
    }

    @Override
    public void d(int keyIdx, String sn) {
        Log.d(TAG, ">>>updateSerialNo");
        manager.setRecordTag(keyIdx, sn);
    }

    @Override
    public void j(int idx) {
        Log.d(TAG, ">>>readBatchNo");
        manager.queryFlowCount(idx);
    }

    @Override
    public void e(int idx, String batchNo) {
        Log.d(TAG, ">>>updateBatchNo");
        manager.setAmount(idx, batchNo);
    }

    @Override
    public void a(int i, int time, String text, boolean display, int contentLines) {
        Log.d(TAG, ">>>displayText");
        manager.startOnlineTrade(i, time, text, display, contentLines);
    }

    @Override
    public void a(int time, SettlementInfo settlementInfo) {
        Log.d(TAG, ">>>saveSettlementInfo");
        manager.loadSettlement(time, settlementInfo);
    }

    @Override
    public void k(int time) {
        Log.d(TAG, ">>>getSettlementInfo");
        manager.checkBatch(time);
    }

    @Override
    public void l(int i) {
        Log.d(TAG, ">>>clearSettlementInfo");
        manager.uploadBatch(i);
    }

    @Override
    public void m(int idx) {
        Log.d(TAG, ">>>clearSignInfo");
        manager.verifyPin(idx);
    }

    @Override
    public void a(int time, SignInfo signInfo) {
        Log.d(TAG, ">>>saveSignInfoData");
        manager.saveSignInfo(time, signInfo);
    }

    @Override
    public void f(int time, String serialNo) {
        Log.d(TAG, ">>>getSignInfo");
        manager.setTerminalNo(time, serialNo);
    }

    @Override
    public void n(int time) {
        Log.d(TAG, ">>>getSignInfoNum");
        manager.getPinBlock(time);
    }

    @Override
    public void c(int time, int index) {
        Log.d(TAG, ">>>getSignInfo");
        manager.setCardStatus(time, index);
    }

    @Override
    public void b(int keyIdx, SignInfo signInfo) {
        Log.d(TAG, ">>>updateSignInfo");
        manager.readSignInfo(keyIdx, signInfo);
    }

    @Override
    public void g(int keyIdx, String industryId) {
        Log.d(TAG, ">>>saveIndustryId");
        manager.setMerchantId(keyIdx, industryId);
    }

    @Override
    public void o(int time) {
        Log.d(TAG, ">>>getIndustryId");
        manager.cancelTrade(time);
    }

    @Override
    public void p(int time) {
        Log.d(TAG, ">>>clearIndustryId");
        manager.queryTradeStatus(time);
    }

    @Override
    public void q(int keyIdx) {
        Log.d(TAG, ">>>getTermVerificationData");
        manager.queryMasterKeyIndex(keyIdx);
    }

    /**
     * The key bytes are forwarded without a log line, unlike most methods here.
     */
    @Override
    public void a(int time, byte[] data) {
        manager.loadMasterKey(time, data);
    }

    @Override
    public void r(int time) {
        Log.d(TAG, ">>>getPublicKeyCert");
        manager.resetSecurity(time);
    }

    @Override
    public void s(int idx) {
        Log.d(TAG, ">>>clearPublicKeyCert");
        manager.clearKeys(idx);
    }

    @Override
    public void h(int keyIdx, String time) {
        Log.d(TAG, ">>>saveScriptInfo");
        manager.setTransTime(keyIdx, time);
    }

    @Override
    public void t(int keyIdx) {
        Log.d(TAG, ">>>getScriptInfo");
        manager.readCardInfo(keyIdx);
    }

    @Override
    public void u(int idx) {
        Log.d(TAG, ">>>clearScriptInfo");
        manager.readTrackData(idx);
    }

    @Override
    public void v(int idx) {
        manager.removeFlowRecord(idx);
    }

    @Override
    public void d(int idx, FlowRecord flowRecord) {
        manager.replaceFlowRecord(idx, flowRecord);
    }

    @Override
    public void i(int idx, String voidFlag) {
        manager.setRecordString(idx, voidFlag);
    }

    @Override
    public void d(int idx, int status) {
        manager.setRecordInt(idx, status);
    }

    @Override
    public void w(int idx) {
        manager.getRecordStatus(idx);
    }

    @Override
    public void x(int idx) {
        manager.resetRecord(idx);
    }

    /**
     * Each printer method first sets the listener again, so callbacks reach this device even if
     * the listener was changed after construction.
     */
    @Override
    public void f() {
        printer.setListener(manager);
        printer.stopPrinting();
    }

    @Override
    public void g() {
        Log.d(TAG, ">>>getPrinterStatu");
        printer.setListener(manager);
        printer.queryStatus();
    }

    @Override
    public void a(BaseFontPix baseFontPix) {
        printer.setListener(manager);
        printer.onPrintFinished(baseFontPix);
    }

    /**
     * The raw List is passed through unchanged, and its element type is not checked here.
     */
    @Override
    public void a(int height, List list) {
        Log.d(TAG, ">>>printData");
        printer.setListener(manager);
        printer.printPages(height, list);
    }
}
