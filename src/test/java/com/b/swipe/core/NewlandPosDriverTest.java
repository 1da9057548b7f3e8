/*
 * Drives NewlandPosDriver against a TerminalStandIn over Bluetooth under Robolectric. Each host
 * call is checked by the delegate callbacks it draws and by the state it leaves in the terminal
 * object. A proxy delegate records every callback's name and arguments in two parallel lists.
 * await idles the main looper until a given count is heard, and tests then read callbacks by
 * index, with onDeviceReady at index 0, so each expected index counts every earlier callback. The
 * helpers build on one another in order: connect, then present, then pay, then onlineRequest and
 * answer.
 */
package com.b.swipe.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;

import com.b.device.module.common.emv.EmvDataType;
import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.umsswipe.api.UMSSwipeICCDelegate;
import com.melnonex.device.command.emv.ConfigParam;
import com.melnonex.device.command.emv.QpbocParam;
import com.pos.impl.command.emv.ConfigResult;
import com.pos.sdk.driver.device.emv.EmvTransInfo;
import com.pos.sdk.util.ByteConverter;
import com.pos.sdk.util.TestCipher;
import com.pos.terminal.standin.Card;
import com.pos.terminal.standin.TerminalStandIn;
import com.ralritro.api.response.CommandResponse;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the Android classes used here: the application, Looper, Bitmap and Base64.
 */
@RunWith(RobolectricTestRunner.class)
public class NewlandPosDriverTest {
    /**
     * Both attached to the terminal and handed to startBluetooth, so the driver reaches the
     * terminal's Bluetooth link.
     */
    private static final String MAC = "00:11:22:33:44:55";
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh terminal and its
     * cards, keys, parameters, stores and printer.
     */
    private final TerminalStandIn terminal = new TerminalStandIn();
    /** Each delegate callback the host hears, as name[arguments]. */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    /** The arguments of each callback heard. */
    private final List<Object[]> arguments = Collections.synchronizedList(new ArrayList<Object[]>());
    /**
     * Built anew in setUp; tearDown and connect read its package-visible device and batteryLevel
     * fields directly.
     */
    private NewlandPosDriver driver;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the Robolectric application before the driver is built, so the driver runs
        // with Bluetooth permission.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        driver = new NewlandPosDriver(app);
        // The delegate is a dynamic proxy, so every UMSSwipeICCDelegate callback is caught without
        // writing each method.
        driver.setDelegate((UMSSwipeICCDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{UMSSwipeICCDelegate.class}, (proxy, method, args) -> {
                    // Arguments are added before the name, so whenever heard holds more than n
                    // entries, arguments does too, and index n of each refers to the same
                    // callback.
                    arguments.add(args);
                    // A callback without arguments is recorded by its name alone, such as
                    // onDeviceReady; one with arguments is recorded as name[a, b], the form the
                    // string assertions match.
                    heard.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    // Every call is answered with null.
                    return null;
                }));
    }

    @After
    public void tearDown() {
        // device is null when the test never connected, as in anEmptyAddressIsRefused.
        if (driver.device != null) {
            driver.device.disconnect();
        }
        // Closed after the driver's disconnect, so the terminal ends after the link to it does.
        terminal.close();
    }

    /** Runs the main looper, as the host's UI thread does, until the host has heard n callbacks. */
    private String await(int n) throws InterruptedException {
        // Ten seconds; after that the caller's assertion fails on the shorter list returned.
        return await(n, 10000);
    }

    private String await(int n, long millis) throws InterruptedException {
        // Stops once n callbacks are heard or the time runs out. A timeout is not an error here,
        // so a missing callback shows up in the caller's assertion.
        for (long end = System.currentTimeMillis() + millis; heard.size() < n && System.currentTimeMillis() < end; ) {
            // Callbacks posted to the main looper run only when it is idled, so without this the
            // heard list would not grow for them.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives the driver's own threads time to progress between idles.
            Thread.sleep(10);
        }
        // Returns every callback heard so far, possibly more than n, so exact-equality checks also
        // prove that no extra callback had arrived by then.
        return heard.toString();
    }

    /** The table handed with the n-th callback (from 0), once heard. */
    private Hashtable<?, ?> table(int n) throws InterruptedException {
        // Waits for n + 1 callbacks, because n counts from 0.
        await(n + 1);
        // The table is taken as the last argument, as in onReturnCheckCardResult[MCR, {...}],
        // where it follows the result kind.
        return (Hashtable<?, ?>) arguments.get(n)[arguments.get(n).length - 1];
    }

    private void connect() throws Exception {
        // Attached before startBluetooth, so the terminal is reachable when the driver connects.
        terminal.attachBluetooth(MAC);
        driver.startBluetooth(MAC, "terminal");
        // onDeviceReady must be the first callback; a refused address shows onDeviceDisconnected
        // there instead.
        assertTrue(await(1).startsWith("[onDeviceReady"));
        // Polling until batteryLevel is set keeps a test from acting before the check has run, so
        // the check's own callbacks, such as onBatteryLow, land at index 1.
        for (long end = System.currentTimeMillis() + 10000; driver.batteryLevel == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10); // the battery check follows on the connecting thread
        }
    }

    @Test
    public void connectsOverBluetoothAndReadsTheBattery() throws Exception {
        // Set before connect, because the level is read while connecting.
        terminal.batteryLevel = "64";
        connect();
        assertTrue(driver.isConnected());
        assertEquals("64", driver.batteryLevel);
    }

    @Test
    public void disconnects() throws Exception {
        connect();
        // readDeviceInfo ends the connection here, as the second callback shows.
        driver.readDeviceInfo();
        assertEquals("[onDeviceReady, onDeviceDisconnected]", await(2));
        assertFalse(driver.isConnected());
    }

    @Test
    public void tellsWhetherConnectedAndItsVersion() throws Exception {
        connect();
        driver.checkDevice();
        assertEquals("[onDeviceReady, onReturnCheckDeviceResult[true]]", await(2));
        assertEquals("NewlandME30_Android_Driver_3.0.0.2", driver.getDriverVersion());
    }

    @Test
    public void clearsTheReversalFlags() throws Exception {
        // Both parameters start nonzero, so the assertions prove that clearReversalFlags wrote 0
        // to each.
        terminal.parameters.put(40706, "1".getBytes());
        terminal.parameters.put(40708, "3".getBytes());
        connect();
        driver.clearReversalFlags();
        assertArrayEquals("0".getBytes(), terminal.parameters.getValue(40706));
        assertArrayEquals("0".getBytes(), terminal.parameters.getValue(40708));
    }

    @Test
    public void anEmptyAddressIsRefused() throws Exception {
        // No terminal is attached; the empty address draws a disconnect, then INPUT_INVALID.
        driver.startBluetooth("", "terminal");
        assertEquals("[onDeviceDisconnected, onError[INPUT_INVALID, 蓝牙地址错误]]", await(2));
    }

    @Test
    public void aCallWhileNotConnectedIsNotReady() throws Exception {
        // Without a connection, connectDevice draws only onDeviceNotReady.
        driver.connectDevice();
        assertEquals("[onDeviceNotReady]", await(1));
    }

    @Test
    public void aLowBatteryIsReported() throws Exception {
        // A level of 14 draws onBatteryLow[LOW] as the second callback, and the exact list shows
        // nothing else came by then.
        terminal.batteryLevel = "14";
        connect();
        assertEquals("[onDeviceReady, onBatteryLow[LOW]]", await(2));
    }
    @Test
    public void powersOnTheIcCard() throws Exception {
        connect();
        // The card is inserted first because stopPrinting powers it on here; the result carries
        // the card's answer string and its length, 18.
        terminal.cards.present(new Card().presented(Card.Presented.INSERTED));
        driver.stopPrinting();
        assertEquals("[onDeviceReady, onReturnPowerOnIccResult[true, FF, 3B6500002063CB6A00, 18]]", await(2));
    }

    @Test
    public void exchangesAnApduWithThePoweredCard() throws Exception {
        connect();
        terminal.cards.present(new Card().presented(Card.Presented.INSERTED));
        driver.stopPrinting();
        // Waits for the power-on result, so the APDU goes to a powered card.
        await(2);
        // printLine carries the APDU hex to the card here.
        driver.printLine("00A4040008A000000333010101", 0);
        String apdu = await(3);
        // The response is matched loosely: it must start with 6F, echo A000000333010101 after 8408
        // and end in status 9000, with a number last.
        assertTrue(apdu, apdu.matches(".*onReturnApduResult\\[true, 6F..8408A000000333010101.*9000, \\d+]]"));
    }

    @Test
    public void powersOffTheIcCard() throws Exception {
        connect();
        terminal.cards.present(new Card().presented(Card.Presented.INSERTED));
        driver.stopPrinting();
        await(2);
        // closeSession powers the card off; an APDU sent afterwards fails with empty data and
        // length 0.
        driver.closeSession();
        assertTrue(await(3).endsWith("onReturnPowerOffIccResult[true]]"));
        driver.printLine("00A4040008A000000333010101", 0);
        assertTrue(await(4).endsWith("onReturnApduResult[false, , 0]]"));
    }
    @Test
    public void addsRemovesAndClearsAids() throws Exception {
        connect();
        // Each ADD is a TLV, and the terminal stores the AID under the value of its 9F06 element,
        // as the key set shows.
        driver.startOperation(UMSSwipeBasic.Operation.ADD, "9F0608A0000003330101019F09020020");
        driver.startOperation(UMSSwipeBasic.Operation.ADD, "9F0608A0000003330101029F09020020");
        // Three callbacks: onDeviceReady and one result per ADD.
        await(3);
        assertEquals("[A000000333010101, A000000333010102]", terminal.emv.aids.keySet().toString());
        driver.startOperation(UMSSwipeBasic.Operation.REMOVE, "A000000333010101");
        await(4);
        assertEquals("[A000000333010102]", terminal.emv.aids.keySet().toString());
        // REMOVE_ALL takes no data; the four results are for the two ADDs, the REMOVE and this
        // call.
        driver.startOperation(UMSSwipeBasic.Operation.REMOVE_ALL, null);
        assertEquals("[onDeviceReady" + String.join("", Collections.nCopies(4, ", onReturnUpdateAIDResult[true]")) + "]", await(5));
        assertTrue(terminal.emv.aids.isEmpty());
    }

    @Test
    public void anAidThatIsNotTlvFailsAtOnce() throws Exception {
        connect();
        // 0102 cannot be read as an AID TLV, so onError comes before a false result.
        driver.startOperation(UMSSwipeBasic.Operation.ADD, "0102");
        assertEquals("[onDeviceReady, onError[INPUT_INVALID, 更新AID时出现异常], onReturnUpdateAIDResult[false]]", await(3));
    }

    @Test
    public void addsRemovesAndClearsCaPublicKeys() throws Exception {
        connect();
        // Kept as its own string so the stored key can be searched for it afterwards.
        String modulus = "DF0210" + "C696034213D7D8546984579D1D0F0EA5";
        String key = "DF060101DF070101" + modulus + "DF0403010001DF0314" + "8BB99ADDF7B560110955014505FB6B5F8308CE27" + "DF05083230333031323331";
        // Keys are stored under the 9F06 value followed by the 9F22 value: A000000333 and 80 give
        // A00000033380.
        driver.startOnlineOperation(UMSSwipeBasic.Operation.ADD, "9F0605A0000003339F220180" + key);
        driver.startOnlineOperation(UMSSwipeBasic.Operation.ADD, "9F0605A0000003339F220181" + key);
        await(3);
        assertEquals("[A00000033380, A00000033381]", terminal.emv.caKeys.keySet().toString());
        assertTrue(ByteConverter.toHexString(terminal.emv.caKeys.get("A00000033380")).contains(modulus));
        // REMOVE needs only the RID and the index, not the key body.
        driver.startOnlineOperation(UMSSwipeBasic.Operation.REMOVE, "9F0605A0000003339F220180");
        await(4);
        assertEquals("[A00000033381]", terminal.emv.caKeys.keySet().toString());
        driver.startOnlineOperation(UMSSwipeBasic.Operation.REMOVE_ALL, null);
        assertEquals("[onDeviceReady" + String.join("", Collections.nCopies(4, ", onReturnUpdateRIDResult[true]")) + "]", await(5));
        assertTrue(terminal.emv.caKeys.isEmpty());
    }

    /**
     * Double-length DES key that present loads into PIN pad slot 1; decrypt uses it to read each
     * encrypted PIN.
     */
    private static final byte[] PIN_KEY = ByteConverter.hexToBytes("0123456789ABCDEFFEDCBA9876543210");

    /** Connects, loads the card's AID, and the card is presented and its PIN typed at the terminal. */
    private void present(Card card, String keys) throws Exception {
        connect();
        // The AID is added and its result awaited by await(2) before any card is presented.
        driver.startOperation(UMSSwipeBasic.Operation.ADD, "9F0608A0000003330101019F09020020");
        await(2);
        terminal.pinPad.keys.put(1, PIN_KEY);
        terminal.cards.present(card);
        // The keys are pressed ahead of pay. A trailing newline confirms the entry (ENTERED), 0x1B
        // cancels it (aCancelledPin), and an empty string types nothing.
        terminal.press(keys);
    }

    private void pay(UMSSwipeBasic.PbocOption option, String orderId) {
        // Every transaction uses the amount 1234, as the 000000001234 amount in the offline test
        // shows; only the option and the order id vary.
        driver.startTransaction(orderId, "0102030405060708", "1122334455667788", option,
                UMSSwipeBasic.TransactionType.PAYMENT, 1234, "20260102030405", "1");
    }

    /** The hex data decrypted with the (double or triple length) DES key. */
    private static String decrypt(byte[] key, Object hex) throws Exception {
        // Decrypts the given hex with TestCipher and returns hex again, for comparison with an
        // expected value.
        return ByteConverter.toHexString(TestCipher.decrypt(key, ByteConverter.hexToBytes((String) hex)));
    }

    private String parameter(int tag) {
        // Reads a terminal parameter as text, such as "1" or "0" for 40706.
        return new String(terminal.parameters.getValue(tag));
    }

    @Test
    public void readsASwipedCardThenItsPin() throws Exception {
        present(new Card(), "1234\n");
        pay(UMSSwipeBasic.PbocOption.MSC_PAY, "201901010000000001");
        // Waits for six callbacks; the swipe's table comes with the sixth.
        Hashtable<?, ?> card = table(5);
        // onWaitingForCard is index 3, and the swipe's MCR result is index 5.
        assertTrue(await(6), heard.get(3).equals("onWaitingForCard") && heard.get(5).startsWith("onReturnCheckCardResult[MCR"));
        // The 19-digit PAN 6222020200112233445 is masked to its first 6 and last 4 digits around 9
        // stars.
        assertEquals("622202*********3445 3012 201 CARDHOLDER CSN0012345678", card.get("maskedPAN") + " " + card.get("expiryDate")
                + " " + card.get("serviceCode") + " " + card.get("cardholderName") + " " + card.get("deviceId"));
        // The expected track is the PAN, '=', then the 3012 and 201 of the table. startsWith
        // leaves any bytes after the track data unchecked.
        assertTrue(decrypt(terminal.cards.trackKey, card.get("encTrack2Ex")).startsWith(ByteConverter.toHexString("6222020200112233445=3012201".getBytes())));
        // stopCardReading asks for the PIN after the swipe; callback 6 answers with the result,
        // the KSN and the encrypted PIN.
        driver.stopCardReading();
        await(7);
        // Only the result and the KSN are compared here; the encrypted block is checked by
        // decrypting it below.
        assertEquals(Arrays.asList(UMSSwipeBasic.PINResult.ENTERED, "FFFF9876543210E0"), Arrays.asList(arguments.get(6)).subList(0, 2));
        assertEquals("041236FFEEDDCCBB", decrypt(PIN_KEY, arguments.get(6)[2]));
    }

    /** An IC card is read and its PIN entered up to the online request the host hears, which it returns. */
    private Hashtable<?, ?> onlineRequest() throws Exception {
        present(new Card().presented(Card.Presented.INSERTED), "1234\n");
        pay(UMSSwipeBasic.PbocOption.ONLINE_PAY, "201901010000000001");
        // Waits through the online request, the ninth callback.
        Hashtable<?, ?> request = table(8);
        // The replaceAll removes each argument list, with or without a table in braces, and leaves
        // only the names inside the list's outer brackets.
        assertEquals("[onReturnCheckCardResult, onIcCardDetected, onDisplayText, onRequestOnlineProcess]",
                heard.subList(5, 9).toString().replaceAll("\\[[^\\[\\]]*\\{[^}]*\\}\\]|\\[[^\\[\\]]*\\]", ""));
        return request;
    }

    private void answer(String respCode) {
        Hashtable<String, String> answer = new Hashtable<String, String>();
        answer.put("respCode", respCode);
        answer.put("authCode", "123456");
        driver.sendOnlineResult(answer);
    }

    @Test
    public void paysWithAnIcCardOnlineAndIsApproved() throws Exception {
        Hashtable<?, ?> request = onlineRequest();
        // The KSNs match those readsTheDeviceIdAndKsns reads.
        assertEquals("622202*********3445 FFFF0000000003E0 FFFF0000000002E0", request.get("PAN") + " " + request.get("pbocKsn") + " " + request.get("trackKsn"));
        assertEquals("041236FFEEDDCCBB", decrypt(PIN_KEY, request.get("encPIN")));
        assertTrue(decrypt(terminal.cards.trackKey, request.get("icData")).contains("9F0206000000001234"));
        // While the host has not answered, 40706 holds 1; approval sets it back to 0.
        assertEquals("1", parameter(40706));
        answer("00");
        Hashtable<?, ?> result = table(9);
        // Approval is index 9, straight after the online request.
        assertEquals(UMSSwipeBasic.TransactionResult.APPROVED, arguments.get(9)[0]);
        assertEquals("201901010000000001 FFFF0000000003E0", result.get("orderId") + " " + result.get("pbocKsn"));
        assertTrue(decrypt(terminal.cards.trackKey, result.get("tcData")).startsWith("9F2608"));
        assertEquals("0", parameter(40706));
    }

    @Test
    public void aDeclinedTransaction() throws Exception {
        onlineRequest();
        // 05 draws a display line at index 9, so the declined result is index 10, one later than
        // an approval.
        answer("05");
        Hashtable<?, ?> result = table(10);
        assertEquals("onDisplayText[冲正标志：0 冲正次数0]", heard.get(9));
        assertEquals(UMSSwipeBasic.TransactionResult.DECLINED, arguments.get(10)[0]);
        assertEquals("201901010000000001", result.get("orderId"));
        assertEquals("0", parameter(40706));
    }

    /** The host never answered: its next transaction reports the reversal left pending, from the EMV data block. */
    @Test
    public void theNextTransactionReportsAPendingReversal() throws Exception {
        Hashtable<?, ?> request = onlineRequest();
        CommandResponse block = new CommandResponse();
        // The last reversal block is unpacked as TLV, and its DF78 element must equal the IC data
        // of the unanswered request.
        block.unpack(driver.getEmvTlv(EmvDataType.LastReverselInfo));
        assertEquals(request.get("icData"), ByteConverter.toHexString(block.getValue(0xDF78)));
        // A second order id shows which order the reported reversal belongs to.
        pay(UMSSwipeBasic.PbocOption.ONLINE_PAY, "201901010000000002");
        // The display at 9 and PENDING_PROCESS at 10 come before the TERMINATED result at 11.
        Hashtable<?, ?> reversal = table(11);
        assertEquals("[onDisplayText[冲正标志：1 冲正次数3], onReturnCheckCardResult[PENDING_PROCESS, {deviceId=CSN0012345678}]]", heard.subList(9, 11).toString());
        assertEquals(UMSSwipeBasic.TransactionResult.TERMINATED, arguments.get(11)[0]);
        assertEquals(Arrays.asList("201901010000000001", request.get("icData"), request.get("pbocKsn")),
                Arrays.asList(reversal.get("orderId"), reversal.get("reversalData"), reversal.get("pbocKsn")));
        // 40708 reads 2 after this transaction, while the display showed a count of 3.
        assertEquals("2", parameter(40708));
    }

    @Test
    public void paysContactlessOnlineWithAPin() throws Exception {
        present(new Card().presented(Card.Presented.TAPPED), "1234\n");
        pay(UMSSwipeBasic.PbocOption.ONLINE_OFFLINE_PAY, "201901010000000001");
        Hashtable<?, ?> request = table(6);
        // Contactless reaches the online request at index 6, without the onIcCardDetected and
        // onDisplayText callbacks of an inserted card.
        assertTrue(heard.get(5).startsWith("onReturnCheckCardResult[QPASS") && heard.get(6).startsWith("onRequestOnlineProcess"));
        assertEquals("622202*********3445 FFFF0000000003E0", request.get("PAN") + " " + request.get("pbocKsn"));
        assertEquals("041236FFEEDDCCBB", decrypt(PIN_KEY, request.get("encPIN")));
    }

    /** The terminal ends the IC card's flow with the reply given: the host hears one transaction result. */
    private void icFlowEndsOnce(TerminalStandIn.Handler<ConfigParam> reply, String result) throws Exception {
        // The reply replaces the terminal's answer to ConfigParam, so the IC flow ends at that
        // step.
        terminal.on(ConfigParam.class, reply);
        present(new Card().presented(Card.Presented.INSERTED), "");
        pay(UMSSwipeBasic.PbocOption.ONLINE_PAY, "201901010000000001");
        // Waits the full 4 s unless 20 callbacks arrive, so a duplicate result has time to show.
        String all = await(20, 4000);
        // Splitting on the name gives one more piece than there are occurrences, and no match is
        // dropped at the end, because each name is followed by its argument list.
        assertEquals(all, 1, all.split("onReturnTransactionResult").length - 1);
        assertTrue(all, all.contains("onReturnTransactionResult[" + result));
    }

    @Test
    public void aFullTransactionLogIsDeclinedOnce() throws Exception {
        // 0xF6 is 246 in decimal, the errCode the DECLINED table must carry.
        icFlowEndsOnce(request -> TerminalStandIn.message(ConfigResult.class, (byte) 0xF6, new byte[0]), "DECLINED, {errCode=246");
    }

    @Test
    public void anIcFlowThatTimesOutIsTerminatedOnce() throws Exception {
        // A timeout status gives TERMINATED with an empty table.
        icFlowEndsOnce(request -> TerminalStandIn.status(TerminalStandIn.DEVICE_TIMEOUT), "TERMINATED, {}");
    }

    @Test
    public void aFailedContactlessFlowIsAnError() throws Exception {
        // Failing the QpbocParam step makes the seventh callback onError[UNKNOWN, ...].
        terminal.on(QpbocParam.class, request -> TerminalStandIn.status(TerminalStandIn.FAILED));
        present(new Card().presented(Card.Presented.TAPPED), "");
        pay(UMSSwipeBasic.PbocOption.ONLINE_OFFLINE_PAY, "201901010000000001");
        String all = await(7);
        assertTrue(all, all.endsWith("onError[UNKNOWN, IC卡交易发生错误]]"));
    }

    @Test
    public void aPinWithoutASwipeIsAnError() throws Exception {
        connect();
        // stopCardReading with no card read gives COMM_ERROR instead of a PIN result.
        driver.stopCardReading();
        assertEquals("[onDeviceReady, onError[COMM_ERROR, 输入密码失败]]", await(2));
    }

    @Test
    public void theRequestsFileTheTransactionTimeUnderItsTag() {
        // No connection is needed: the three builders are called directly, and only the 9F21 value
        // is checked.
        EmvTransInfo info = new EmvTransInfo();
        info.setTransactionTime("102030");
        info.setAmountAuthorisedNumeric("1234");
        info.setAmountOtherNumeric("0");
        info.setAppVersionNumberTerminal("20");
        info.setInterfaceDeviceSerialNumber("12345678");
        info.setScriptExecuteResult(new byte[]{0x20, 0, 0, 0, 0});
        for (CommandResponse request : Arrays.asList(PrintRequestBuilder.buildFullRequest(info),
                PrintRequestBuilder.buildBasicRequest(info), PrintRequestBuilder.buildExtendedRequest(info))) {
            assertArrayEquals("102030".getBytes(), request.getValue(0x9F21));
        }
    }

    /** A contactless card with enough electronic cash pays offline; the host hears the stored transaction. */
    private Hashtable<?, ?> payOffline() throws Exception {
        Card card = new Card().presented(Card.Presented.TAPPED);
        // 000000010000 less the 1234 amount is the 000000008766 balance checked below.
        card.tags.put(0x9F79, ByteConverter.hexToBytes("000000010000"));
        present(card, "");
        pay(UMSSwipeBasic.PbocOption.OFFLINE_PAY, "201901010000000001");
        // With no PIN typed, the offline result is index 6.
        Hashtable<?, ?> accepted = table(6);
        assertEquals(UMSSwipeBasic.TransactionResult.OFFLINE_ACCEPTED, arguments.get(6)[0]);
        return accepted;
    }

    @Test
    public void paysContactlessOfflineAndListsTheStoredTransaction() throws Exception {
        Hashtable<?, ?> accepted = payOffline();
        assertEquals("000000008766 000000001234", accepted.get("cardBalance") + " " + accepted.get("transactionAmount"));
        // setDebugMode lists the stored offline transactions here; callback 7 carries the count
        // and a list of tables.
        driver.setDebugMode(true);
        await(8);
        assertEquals(1, arguments.get(7)[0]);
        Hashtable<?, ?> listed = (Hashtable<?, ?>) ((List<?>) arguments.get(7)[1]).get(0);
        assertEquals(Arrays.asList(accepted.get("transactionId"), "201901010000000001", accepted.get("icData")),
                Arrays.asList(listed.get("transactionId"), listed.get("orderId"), listed.get("icData")));
    }

    @Test
    public void readsDeletesAndClearsOfflineTransactions() throws Exception {
        String id = (String) payOffline().get("transactionId");
        // sendTextCommand reads one stored transaction by its id, answered at index 7.
        driver.sendTextCommand(id);
        assertEquals("201901010000000001", table(7).get("orderId"));
        assertTrue(heard.get(7).startsWith("onReturnGetOfflineTransactionInfoResult"));
        // writePrinterData deletes that transaction, so the listing setDebugMode asks for,
        // callback 9, reports 0 and an empty list.
        driver.writePrinterData(id);
        driver.setDebugMode(true);
        assertTrue(await(9).endsWith("onReturnGetOfflineTransactionsResult[0, []]]"));
        // flushPrinter clears the offline file; the record count is read straight from the
        // terminal's store.
        driver.flushPrinter();
        assertTrue(terminal.store.files.get("offlineFile").records.isEmpty());
    }

    @Test
    public void readingAnUnknownOfflineIdKeepsTheStoredTransactions() throws Exception {
        payOffline();
        // An id with no stored transaction gives an empty table and leaves the one record in
        // place.
        driver.sendTextCommand("20000101000000");
        assertTrue(await(8).endsWith("onReturnGetOfflineTransactionInfoResult[{}]]"));
        assertEquals(1, terminal.store.files.get("offlineFile").records.size());
    }

    /** A 16*8 image as Base64 PNG, its left half black. */
    private static String png() {
        // 16 wide and 8 high, matching the 16*8 in the print markers.
        Bitmap image = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        // Columns 0 to 7 are black, so each printed row starts with 8 # then 8 dots.
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setPixel(x, y, Color.BLACK);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the Base64 on one line, since the print text is split into lines at each
        // newline.
        return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void printsAReceiptWithAPauseAndAnImage() throws Exception {
        connect();
        // A pause marker and an image marker sit between two text lines; the image data follows
        // data:left and padding spaces.
        driver.printInfo(0, "RECEIPT\n*pause 1\n*image 0 16*8 data:left   " + png() + "\nTHANK YOU");
        assertEquals("[onDeviceReady, onReturnPrintInfoResult[OK]]", await(2));
        List<String> lines = terminal.printer.lines;
        assertEquals(Arrays.asList("RECEIPT", "THANK YOU"), Arrays.asList(lines.get(0), lines.get(lines.size() - 1)));
        // Eight rows, one per pixel row of the image.
        assertEquals(8, terminal.printer.rows.size());
        assertTrue(terminal.printer.rows.get(7).startsWith("########........"));
    }

    @Test
    public void printsAnImageWithTextBeforeItsMarker() throws Exception {
        connect();
        // LOGO before the marker on the same line must not keep the image from printing.
        driver.printInfo(0, "LOGO *image 0 16*8 data:left   " + png() + "\nTHANK YOU");
        assertEquals("[onDeviceReady, onReturnPrintInfoResult[OK]]", await(2));
        assertEquals(8, terminal.printer.rows.size());
    }

    @Test
    public void upgradesTheFirmwareWithItsProgress() throws Exception {
        connect();
        byte[] image = new byte[2500];
        // Seed 7 makes the 2500 bytes the same in every run.
        new java.util.Random(7).nextBytes(image);
        // The terminal is given the expected image.
        terminal.system.image = image;
        driver.sendCommand(image);
        // The percentages fit 1024-byte blocks: 1024/2500 is 40.96%, 2048/2500 is 81.92%, and the
        // last 452 bytes reach 100.
        assertEquals("[onDeviceReady, onReturnUpgradeFirmwareProgress[STARTING, 0], onReturnUpgradeFirmwareProgress[LOADING, 40.96], "
                + "onReturnUpgradeFirmwareProgress[LOADING, 81.92], onReturnUpgradeFirmwareProgress[LOADING, 100.0], "
                + "onReturnUpgradeFirmwareProgress[FINISHED, 100]]", await(6));
        assertArrayEquals(image, terminal.system.installed);
    }

    @Test
    public void anOrderIdShorterThan12IsRefused() throws Exception {
        connect();
        // This order id has 11 characters, one short of 12.
        pay(UMSSwipeBasic.PbocOption.MSC_PAY, "20190101001");
        await(3);
        assertEquals("onError[INPUT_INVALID, 订单号长度小于12]", heard.get(2));
    }

    @Test
    public void aCancelledPin() throws Exception {
        // 0x1B after two digits cancels the entry, reported as CANCEL with an empty KSN and block.
        present(new Card(), "12" + (char) 0x1B);
        pay(UMSSwipeBasic.PbocOption.MSC_PAY, "201901010000000001");
        await(6);
        driver.stopCardReading();
        await(7);
        assertEquals("onReturnPINResult[CANCEL, , ]", heard.get(6));
    }

    @Test
    public void aCardWaitTimesOut() throws Exception {
        connect();
        pay(UMSSwipeBasic.PbocOption.MSC_PAY, "201901010000000001");
        // Allows up to 75 s for the card wait to time out; index 4 then reports NONE.
        await(5, 75000);
        assertEquals("onReturnCheckCardResult[NONE, {}]", heard.get(4));
    }

    @Test
    public void resetsTheTerminalAndAbortsACardWait() throws Exception {
        connect();
        pay(UMSSwipeBasic.PbocOption.MSC_PAY, "201901010000000001");
        await(4);
        // connectDevice during the card wait ends it with NONE and resets the terminal once.
        driver.connectDevice();
        await(5);
        assertEquals("onReturnCheckCardResult[NONE, {}]", heard.get(4));
        for (long end = System.currentTimeMillis() + 5000; terminal.system.resets == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10); // the count that ends the reset follows the abort that ends the wait
        }
        assertEquals(1, terminal.system.resets);
    }

    @Test
    public void readsTheDeviceInformation() throws Exception {
        connect();
        driver.initDevice();
        // The device information comes with the second callback, straight after onDeviceReady.
        Hashtable<?, ?> info = table(1);
        // isAIDLoaded is false because this test loads no AID.
        assertEquals("2.1.0 true ME30 4 false", info.get("firmwareVersion") + " " + info.get("isSupportedIC") + " "
                + info.get("model") + " " + info.get("batteryLevel") + " " + info.get("isAIDLoaded"));
    }

    @Test
    public void readsTheDeviceIdAndKsns() throws Exception {
        connect();
        // queryBattery answers with onReturnKsn, giving the three KSNs and the device id.
        driver.queryBattery();
        await(2);
        assertEquals("onReturnKsn[{trackKsn=FFFF0000000002E0, pbocKsn=FFFF0000000003E0, device_id=CSN0012345678, pinKsn=FFFF0000000001E0}]",
                heard.get(1));
    }

    @Test
    public void authenticatesTheTerminal() throws Exception {
        connect();
        // The eight-byte challenge must come back triple-DES encrypted under the terminal's auth
        // key, along with the device id.
        driver.loadKey("0102030405060708");
        await(2);
        // Arrays.asList on the argument array compares both callback arguments element by element.
        assertEquals(Arrays.asList(ByteConverter.toHexString(TestCipher.tdes(terminal.system.authKey, ByteConverter.hexToBytes("0102030405060708"))),
                "CSN0012345678"),
                Arrays.asList(arguments.get(1)));
    }
}
