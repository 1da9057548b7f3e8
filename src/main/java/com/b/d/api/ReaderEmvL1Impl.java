/*
 * Adapts the ReaderEmvL1 interface to a ReaderDevice and a PrinterManager. Card, key, PIN, MAC and
 * APDU calls, and the saving, reading and clearing of void, flow, offline, sign, settlement,
 * industry, script, certificate and failed-offline records, each become one device call with the
 * arguments unchanged and in order, while the four print calls go to the printer. The constructor
 * fetches both objects and binds the printer to the device, and most calls write a Log.d trace
 * under TAG before forwarding.
 */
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
    /**
     * Taken from ReaderDevice.getInstance(context) once; every forward, and every rebinding of the
     * printer, uses this reference.
     */
    ReaderDevice manager;
    PrinterManager printer;


    /**
     * Constructing an instance points the printer singleton at the device, so print
     * callbacks go there.
     */
    public ReaderEmvL1Impl(Context context) {
        this.context = context;
        manager = ReaderDevice.getInstance(context);
        printer = PrinterManager.getInstance();
        printer.setDevice(manager);
    }

    @Override
    public void a(EmvL1CmdListener listener) {
        manager.setEmvCmdListener(listener);
    }

    /**
     * This class keeps no state beyond its three fields, so nothing here orders reset, terminal
     * info or parameter calls; that order is left to the caller and the device.
     */
    @Override
    public void a() {
        manager.resetReader();
    }

    @Override
    public void b() {
        manager.getTermInfo();
    }

    @Override
    public void a(int timeout, TermParam termParam) {
        manager.loadTermParam(timeout, termParam);
    }

    /**
     * Reads parameters back for one card type, the counterpart of the loading call above.
     */
    @Override
    public void a(int cardType) {
        manager.getTermParam(cardType);
    }

    @Override
    public void a(int flag, int dataLen, String plainPin, String macKey, KeyType keyType) {
        manager.loadKey(flag, dataLen, plainPin, macKey, keyType);
    }

    @Override
    public void b(int timeout) {
        manager.requestPin(timeout);
    }

    /**
     * MAC input is a raw byte array with the algorithm chosen by MacAlgType; the timeout leads, as
     * with most calls in this class.
     */
    @Override
    public void a(int timeout, byte[] macData, MacAlgType algType) {
        manager.calculateMac(timeout, macData, algType);
    }

    /**
     * With a RequestCardType the call goes to requestCard; the five-argument overload below drops
     * the type and calls requestCardWithoutType, logging it as a mag card swipe request.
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

    /**
     * Power-on, power-off and APDU are three separate forwards, with the APDU passed as text,
     * unlike the MAC data above.
     */
    @Override
    public void c() {
        manager.powerOnIcCard();
    }

    @Override
    public void d() {
        manager.powerOffIcCard();
    }

    @Override
    public void a(String inData) {
        manager.sendApdu(inData);
    }

    /**
     * Logged as getReaderIcCardSlotStatu, which is the string to search for in logs.
     */
    @Override
    public void e() {
        Log.d(TAG, ">>>getReaderIcCardSlotStatu");
        manager.getIcCardSlotStatus();
    }

    /**
     * Void info has clear, get and save forwards, each taking the time value first.
     */
    @Override
    public void c(int time) {
        Log.d(TAG, ">>>clearVoidInfo");
        manager.clearVoidInfo(time);
    }

    @Override
    public void d(int time) {
        Log.d(TAG, ">>>getVoidInfo");
        manager.getVoidInfo(time);
    }

    @Override
    public void a(int time, String voidFlag) {
        Log.d(TAG, ">>>saveVoidInfo");
        manager.saveVoidInfo(time, voidFlag);
    }

    @Override
    public void e(int time) {
        Log.d(TAG, ">>>getFlowRecordNum");
        manager.getFlowRecordNum(time);
    }

    /**
     * Save, read, count, update and clear of flow records each map to one device method of
     * matching name, and the ones that take a FlowRecord pass the object itself.
     */
    @Override
    public void a(int time, FlowRecord flowRecord) {
        Log.d(TAG, ">>>saveFlowRecordData");
        manager.saveFlowRecord(time, flowRecord);
    }

    @Override
    public void b(int time, String sysTraceAuditNum) {
        Log.d(TAG, ">>>getFlowRecord");
        manager.getFlowRecord(time, sysTraceAuditNum);
    }

    /**
     * Logs the same text as b(int, String) but looks up by number through getFlowRecordByNo, so
     * logs alone cannot tell the two apart.
     */
    @Override
    public void a(int time, int flag) {
        Log.d(TAG, ">>>getFlowRecord");
        manager.getFlowRecordByNo(time, flag);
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
        manager.getOfflineFlowRecordNum(time);
    }

    /**
     * Offline counterparts of the flow record calls, each forwarding to the device method with
     * Offline in its name.
     */
    @Override
    public void c(int flag, FlowRecord flowRecord) {
        Log.d(TAG, ">>>saveOfflineFlowRecordData");
        manager.saveOfflineFlowRecord(flag, flowRecord);
    }

    @Override
    public void c(int flag, String sysTraceAuditNum) {
        Log.d(TAG, ">>>getOfflineFlowRecord");
        manager.getOfflineFlowRecord(flag, sysTraceAuditNum);
    }

    /**
     * Logged with the same text as c(int, String); forwards to getOfflineFlowRecordByNo with the
     * flag and status.
     */
    @Override
    public void b(int flag, int status) {
        Log.d(TAG, ">>>getOfflineFlowRecord");
        manager.getOfflineFlowRecordByNo(flag, status);
    }

    @Override
    public void h(int idx) {
        Log.d(TAG, ">>>clearOfflineFlowRecord");
        manager.clearOfflineFlowRecord(idx);
    }

    /**
     * Serial and batch numbers each have a read and an update forward keyed by an index.
     */
    @Override
    public void i(int keyIdx) {
        Log.d(TAG, ">>>readSerialNo");
        manager.readSerialNo(keyIdx);
    }

    @Override
    public void d(int keyIdx, String sn) {
        Log.d(TAG, ">>>updateSerialNo");
        manager.updateSerialNo(keyIdx, sn);
    }

    @Override
    public void j(int idx) {
        Log.d(TAG, ">>>readBatchNo");
        manager.readBatchNo(idx);
    }

    @Override
    public void e(int idx, String batchNo) {
        Log.d(TAG, ">>>updateBatchNo");
        manager.updateBatchNo(idx, batchNo);
    }

    @Override
    public void a(int i, int time, String text, boolean display, int contentLines) {
        Log.d(TAG, ">>>displayText");
        manager.displayText(i, time, text, display, contentLines);
    }

    /**
     * Settlement, sign, industry, certificate and script records each get save, get and clear
     * forwards; sign records also have count, by-number and update.
     */
    @Override
    public void a(int time, SettlementInfo settlementInfo) {
        Log.d(TAG, ">>>saveSettlementInfo");
        manager.saveSettlementInfo(time, settlementInfo);
    }

    @Override
    public void k(int time) {
        Log.d(TAG, ">>>getSettlementInfo");
        manager.getSettlementInfo(time);
    }

    @Override
    public void l(int i) {
        Log.d(TAG, ">>>clearSettlementInfo");
        manager.clearSettlementInfo(i);
    }

    @Override
    public void m(int idx) {
        Log.d(TAG, ">>>clearSignInfo");
        manager.clearSignInfo(idx);
    }

    @Override
    public void a(int time, SignInfo signInfo) {
        Log.d(TAG, ">>>saveSignInfoData");
        manager.saveSignInfo(time, signInfo);
    }

    @Override
    public void f(int time, String serialNo) {
        Log.d(TAG, ">>>getSignInfo");
        manager.getSignInfo(time, serialNo);
    }

    @Override
    public void n(int time) {
        Log.d(TAG, ">>>getSignInfoNum");
        manager.getSignInfoNum(time);
    }

    @Override
    public void c(int time, int index) {
        Log.d(TAG, ">>>getSignInfo");
        manager.getSignInfoByNo(time, index);
    }

    @Override
    public void b(int keyIdx, SignInfo signInfo) {
        Log.d(TAG, ">>>updateSignInfo");
        manager.updateSignInfo(keyIdx, signInfo);
    }

    @Override
    public void g(int keyIdx, String industryId) {
        Log.d(TAG, ">>>saveIndustryId");
        manager.saveIndustryId(keyIdx, industryId);
    }

    @Override
    public void o(int time) {
        Log.d(TAG, ">>>getIndustryId");
        manager.getIndustryId(time);
    }

    @Override
    public void p(int time) {
        Log.d(TAG, ">>>clearIndustryId");
        manager.clearIndustryId(time);
    }

    /**
     * Terminal verification data is fetched by key index and has no save or clear counterpart in
     * this class.
     */
    @Override
    public void q(int keyIdx) {
        Log.d(TAG, ">>>getTermVerificationData");
        manager.getTermVerificationData(keyIdx);
    }

    /**
     * Unlike its neighbours this save writes no log line; the certificate bytes go to the device
     * as given.
     */
    @Override
    public void a(int time, byte[] data) {
        manager.savePublicKeyCert(time, data);
    }

    @Override
    public void r(int time) {
        Log.d(TAG, ">>>getPublicKeyCert");
        manager.getPublicKeyCert(time);
    }

    @Override
    public void s(int idx) {
        Log.d(TAG, ">>>clearPublicKeyCert");
        manager.clearPublicKeyCert(idx);
    }

    @Override
    public void h(int keyIdx, String time) {
        Log.d(TAG, ">>>saveScriptInfo");
        manager.saveScriptInfo(keyIdx, time);
    }

    @Override
    public void t(int keyIdx) {
        Log.d(TAG, ">>>getScriptInfo");
        manager.getScriptInfo(keyIdx);
    }

    @Override
    public void u(int idx) {
        Log.d(TAG, ">>>clearScriptInfo");
        manager.clearScriptInfo(idx);
    }

    /**
     * The failed-offline record group (v, d, i, d, w, x) forwards without any log line and adds
     * listFailOffRecords, which the flow record groups lack.
     */
    @Override
    public void v(int idx) {
        manager.getFailOffRecordNum(idx);
    }

    @Override
    public void d(int idx, FlowRecord flowRecord) {
        manager.saveFailOffRecord(idx, flowRecord);
    }

    @Override
    public void i(int idx, String voidFlag) {
        manager.getFailOffRecord(idx, voidFlag);
    }

    @Override
    public void d(int idx, int status) {
        manager.getFailOffRecordByNo(idx, status);
    }

    @Override
    public void w(int idx) {
        manager.listFailOffRecords(idx);
    }

    @Override
    public void x(int idx) {
        manager.clearFailOffRecords(idx);
    }

    /**
     * Each printer method first sets the device again, so callbacks reach this device even if
     * the device was changed after construction.
     */
    @Override
    public void f() {
        printer.setDevice(manager);
        printer.stopPrinting();
    }

    @Override
    public void g() {
        Log.d(TAG, ">>>getPrinterStatu");
        printer.setDevice(manager);
        printer.queryStatus();
    }

    @Override
    public void a(BaseFontPix baseFontPix) {
        printer.setDevice(manager);
        printer.setFont(baseFontPix);
    }

    /**
     * The list is raw-typed and reaches printPages unchanged together with the page height; its
     * element type is not checked here.
     */
    @Override
    public void a(int height, List list) {
        Log.d(TAG, ">>>printData");
        printer.setDevice(manager);
        printer.printPages(height, list);
    }
}
