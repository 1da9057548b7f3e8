/*
 * Exercises the record jobs the reader passes to the terminal's store: void info, flow, offline
 * and failed-offline records, serial and batch numbers, settlement, sign info, industry id,
 * certificate and script info. Each test saves, reads back by key, index or count, clears, and
 * reads again. Each test uses its own first argument, which the store's file names carry (slot 10
 * gives FlowRecord10). Every call is answered by one fixed callback name, so next(String) asserts
 * that name and hands back the first argument.
 */
package com.b.d.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chinaums.umsicc.api.ReaderEmvL1;
import com.chinaums.umsicc.api.param.FlowRecord;
import com.chinaums.umsicc.api.param.SettlementInfo;
import com.chinaums.umsicc.api.param.SignInfo;
import com.pos.driver.flow.packet.KeyCipher;
import com.pos.sdk.util.ByteConverter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reader driver's jobs on the records the terminal keeps, each through the host API to the stand-in's store. */
@RunWith(RobolectricTestRunner.class)
public class ReaderRecordsTest extends ReaderHost {
    @Before
    public void setUp() throws Exception {
        connect();
    }

    /** The argument of the next callback, which must be the one named. */
    private Object next(String callback) throws InterruptedException {
        // The failure message shows the whole call; the result is the first argument, or null when
        // the callback has none.
        Object[] call = nextCall();
        assertEquals(Arrays.toString(call), callback, call[0]);
        return call.length > 1 ? call[1] : null;
    }

    /**
     * Sets only the fields assertRecord compares, plus the message type. The trace number is the
     * key that reads by trace look records up with.
     */
    private static FlowRecord record(String trace, String amount) {
        FlowRecord record = new FlowRecord();
        record.sysTraceAuditNum = trace;
        record.msgType = "0200";
        record.amountOfTrans = amount;
        record.arcResult = "00";
        return record;
    }

    private static void assertRecord(String trace, String amount, Object record) {
        assertEquals(trace, ((FlowRecord) record).sysTraceAuditNum);
        assertEquals(amount, ((FlowRecord) record).amountOfTrans);
        assertEquals("00", ((FlowRecord) record).arcResult);
    }

    @Test
    public void savesReadsAndClearsTheVoidInfo() throws Exception {
        reader.a(1, "1");
        next("onPause");
        reader.d(1);
        // A read after the save returns the saved text.
        assertEquals("1", next("onNotify"));
        reader.c(1);
        next("onEnd");
        reader.d(1);
        // After clearing, the read gives an empty string rather than an error.
        assertEquals("", next("onNotify"));
    }

    @Test
    public void keepsFlowRecords() throws Exception {
        reader.a(1, record("000001", "100"));
        next("onResume");
        reader.a(1, record("000002", "200"));
        next("onResume");
        reader.e(1);
        // Two saves in slot 1 give a count of 2.
        assertEquals(2, next("onCodeReceived"));
        reader.b(1, "000002");
        assertRecord("000002", "200", next("onFlowRecord"));
        // Index 1 returns the first record saved, 000001, so indexes start at 1 in save order.
        reader.a(1, 1);
        assertRecord("000001", "100", next("onFlowRecord"));
        reader.b(1, record("000001", "150"));
        next("onTimeout");
        reader.b(1, "000001");
        // After reader.b is given a record with an existing trace, the read by that trace gives
        // the new amount 150.
        assertRecord("000001", "150", next("onFlowRecord"));
        reader.f(1);
        next("onWait");
        reader.e(1);
        // The clearing call takes the count from 2 to 0.
        assertEquals(0, next("onCodeReceived"));
    }

    @Test
    public void keepsOfflineFlowRecords() throws Exception {
        reader.c(2, record("000003", "300"));
        next("onReady");
        reader.g(2);
        // One offline record gives a count of 1, and it is then found both by its trace and by
        // index 1.
        assertEquals(1, next("onIndex"));
        reader.c(2, "000003");
        assertRecord("000003", "300", next("onFlowRecordUpdate"));
        reader.b(2, 1);
        assertRecord("000003", "300", next("onFlowRecordUpdate"));
        reader.h(2);
        next("onClose");
        reader.g(2);
        assertEquals(0, next("onIndex"));
    }

    @Test
    public void keepsFailedOfflineRecords() throws Exception {
        reader.d(3, record("000004", "400"));
        next("onEject");
        reader.v(3);
        assertEquals(1, next("onStatusCode"));
        reader.i(3, "000004");
        assertRecord("000004", "400", next("onFlowRecordEnd"));
        reader.d(3, 1);
        assertRecord("000004", "400", next("onFlowRecordEnd"));
        reader.w(3);
        // The whole failed-offline list comes back as a List holding the one saved record.
        List<?> list = (List<?>) next("onList");
        assertEquals(1, list.size());
        assertRecord("000004", "400", list.get(0));
        reader.x(3);
        next("onListEnd");
        reader.v(3);
        assertEquals(0, next("onStatusCode"));
    }

    @Test
    public void updatesAndReadsTheSerialAndBatchNumbers() throws Exception {
        reader.d(4, "000123");
        next("onRefresh");
        reader.e(4, "000007");
        next("onRelease");
        reader.i(4);
        // The two numbers are kept apart: each read returns its own six-digit string.
        assertEquals("000123", next("onAlert"));
        reader.j(4);
        assertEquals("000007", next("onLog"));
    }

    @Test
    public void savesReadsAndClearsTheSettlementInfo() throws Exception {
        SettlementInfo info = new SettlementInfo();
        info.getSettlementInfo().put(0x5F20, "000000012345");
        info.getSettlementInfo().put(0x5F21, "0003");
        reader.a(5, info);
        next("onDone");
        reader.k(5);
        // The settlement map read back equals the saved one with both tags; after clearing it is
        // empty, not null.
        assertEquals(info.getSettlementInfo(), ((SettlementInfo) next("onSettlementInfo")).getSettlementInfo());
        reader.l(5);
        next("onRetry");
        reader.k(5);
        assertTrue(((SettlementInfo) next("onSettlementInfo")).getSettlementInfo().isEmpty());
    }

    @Test
    public void keepsSignInfo() throws Exception {
        SignInfo sign = new SignInfo();
        sign.id = "000005";
        sign.processFlag = "1";
        // 1000 bytes counting up and wrapping every 256, so any shift or truncation shows in the
        // comparison.
        sign.signFlowData = new byte[1000];
        for (int i = 0; i < sign.signFlowData.length; i++) {
            sign.signFlowData[i] = (byte) i;
        }
        reader.a(6, sign);
        next("onSignDone");
        reader.n(6);
        assertEquals(1, next("onProgress"));
        sign.processFlag = "2";
        // The data grows to 1700 bytes, the last 700 zero, and the flag changes to 2. Both reads
        // must return all 1700 bytes and the new flag.
        sign.signFlowData = Arrays.copyOf(sign.signFlowData, 1700);
        reader.b(6, sign);
        next("onSignCancel");
        reader.f(6, "000005");
        SignInfo read = (SignInfo) next("onSignInfo");
        assertEquals("000005", read.id);
        assertEquals("2", read.processFlag);
        assertArrayEquals(sign.signFlowData, read.signFlowData);
        reader.c(6, 1);
        assertArrayEquals(sign.signFlowData, ((SignInfo) next("onSignInfo")).signFlowData);
        reader.m(6);
        next("onAbort");
        reader.n(6);
        // After clearing, the count is 0.
        assertEquals(0, next("onProgress"));
    }

    @Test
    public void savesReadsAndClearsTheIndustryId() throws Exception {
        reader.g(7, "8888");
        next("onPinRequest");
        reader.o(7);
        assertEquals("8888", next("onPin"));
        reader.p(7);
        next("onPinDone");
        reader.o(7);
        // A cleared industry id reads back as "0".
        assertEquals("0", next("onPin"));
    }

    @Test
    public void givesTheVerificationDataAndKeepsThePublicKeyCertificate() throws Exception {
        byte[] controlKey = ByteConverter.hexToBytes("0123456789ABCDEFFEDCBA9876543210");
        // The control key goes in clear; the packet checks below are derived from it.
        reader.a(0, 0, ByteConverter.toHexString(controlKey), "", ReaderEmvL1.KeyType.MASTER_CONTROL);
        next("onStop");
        reader.q(0);
        byte[] packet = (byte[]) next("onRecvData");
        // The packet is 101 bytes: "ME30" at offset 2, the serial number from 22, 24 cipher bytes
        // at 60 to 83, and 16 bytes at 84 to 99.
        assertEquals(101, packet.length);
        assertEquals("ME30", new String(packet, 2, 4));
        assertEquals(terminal.system.sn, new String(packet, 22, terminal.system.sn.length()));
        byte[] serial = Arrays.copyOfRange(packet, 84, 100);
        // The derived key is the first 16 bytes of the control key encrypting bytes 84 to 99. It
        // must turn "ME30", space-padded to 24 bytes, into bytes 60 to 83.
        byte[] key = Arrays.copyOf(KeyCipher.encrypt(controlKey, serial), 16);
        assertArrayEquals(KeyCipher.encrypt(key, ByteConverter.pad("ME30".getBytes(), 24, (byte) 0x20)),
                Arrays.copyOfRange(packet, 60, 84));
        byte[] certificate = ByteConverter.hexToBytes("3082010A0282010100C0FFEE");
        reader.a(8, certificate);
        next("onPinCancel");
        reader.r(8);
        // The certificate reads back unchanged; after clearing, an empty array, not null.
        assertArrayEquals(certificate, (byte[]) next("onSendData"));
        reader.s(8);
        next("onDataEnd");
        reader.r(8);
        assertEquals(0, ((byte[]) next("onSendData")).length);
    }

    @Test
    public void savesReadsAndClearsTheScriptInfo() throws Exception {
        reader.h(9, "9F1801009F1A0156");
        next("onSendEnd");
        reader.t(9);
        assertEquals("9F1801009F1A0156", next("onAccount"));
        reader.u(9);
        next("onAccountDone");
        reader.t(9);
        // Cleared script info reads back as a single space.
        assertEquals(" ", next("onAccount"));
    }

    /** Counting the records of a slot whose file is absent reports 0 and clears (creates) that slot's file. */
    @Test
    public void countingAnAbsentFileCreatesIt() throws Exception {
        reader.e(10);
        // Counting slot 10 with no file gives two callbacks in an order the test leaves open, so
        // their names are compared as sets.
        assertEquals(new HashSet<Object>(Arrays.asList("onCodeReceived", "onWait")), new HashSet<Object>(Arrays.asList(nextCall()[0], nextCall()[0])));
        reader.g(10);
        assertEquals(new HashSet<Object>(Arrays.asList("onIndex", "onClose")), new HashSet<Object>(Arrays.asList(nextCall()[0], nextCall()[0])));
        reader.n(10);
        assertEquals(new HashSet<Object>(Arrays.asList("onProgress", "onAbort")), new HashSet<Object>(Arrays.asList(nextCall()[0], nextCall()[0])));
        // The store then holds a file for each counted kind, each name ending in the slot number
        // 10.
        assertTrue(terminal.store.files.keySet().containsAll(Arrays.asList("FlowRecord10", "OffRecord10", "SignInfo110", "SignInfo310")));
    }

    @Test
    public void aRecordNotFoundIsAnError() throws Exception {
        reader.a(11, record("000001", "100"));
        next("onResume");
        reader.b(11, "000009");
        // A missing trace gives error 105 with its own message; nextCall keeps both arguments,
        // which next(String) would not.
        assertEquals("[onError, 105, 找不到该流水]", Arrays.toString(nextCall()));
    }

    @Test
    public void anUpdateOfARecordInNeitherFileIsAnError() throws Exception {
        reader.b(14, record("000009", "100"));
        // An update in slot 14, where nothing was saved, also gives 105, with a different message.
        assertEquals("[onError, 105, 文件系统错误]", Arrays.toString(nextCall()));
    }

    @Test
    public void anUpdateTriesTheOfflineFileAndFallsBackToTheFlowFile() throws Exception {
        reader.a(12, record("000001", "100"));
        next("onResume");
        reader.c(12, record("000002", "200"));
        next("onReady");
        // 000001 exists only among flow records and 000002 only among offline ones; both updates
        // answer onTimeout.
        reader.b(12, record("000001", "110"));
        next("onTimeout");
        reader.b(12, record("000002", "220"));
        next("onTimeout");
        reader.b(12, "000001");
        assertRecord("000001", "110", next("onFlowRecord"));
        reader.c(12, "000002");
        // Each record is read back through its own kind with its new amount.
        assertRecord("000002", "220", next("onFlowRecordUpdate"));
    }

    @Test
    public void chineseFieldsComeBackAsStored() throws Exception {
        FlowRecord record = record("000001", "100");
        record.issuerMsg = "交易成功";
        reader.a(13, record);
        next("onResume");
        reader.b(13, "000001");
        // Chinese text in a record field, the industry id and the script info must come back
        // exactly as stored.
        assertEquals("交易成功", ((FlowRecord) next("onFlowRecord")).issuerMsg);
        reader.g(13, "商户");
        next("onPinRequest");
        reader.o(13);
        assertEquals("商户", next("onPin"));
        reader.h(13, "脚本");
        next("onSendEnd");
        reader.t(13);
        assertEquals("脚本", next("onAccount"));
    }
}
