package com.b.swipe.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.umsswipe.api.UMSSwipeICCDelegate;
import com.pos.sdk.util.ByteConverter;
import com.pos.terminal.standin.Card;
import com.pos.terminal.standin.TerminalStandIn;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewlandPosDriverTest {
    private static final String MAC = "00:11:22:33:44:55";
    private final TerminalStandIn terminal = new TerminalStandIn();
    /** Each delegate callback the host hears, as name[arguments]. */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    private NewlandPosDriver driver;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        driver = new NewlandPosDriver(app);
        driver.setDelegate((UMSSwipeICCDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{UMSSwipeICCDelegate.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
    }

    @After
    public void tearDown() {
        if (driver.device != null) {
            driver.device.disconnect();
        }
        terminal.close();
    }

    /** Runs the main looper, as the host's UI thread does, until the host has heard n callbacks. */
    private String await(int n) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; heard.size() < n && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return heard.toString();
    }

    private void connect() throws Exception {
        terminal.attachBluetooth(MAC);
        driver.startBluetooth(MAC, "terminal");
        assertTrue(await(1).startsWith("[onDeviceReady"));
        for (long end = System.currentTimeMillis() + 10000; driver.batteryLevel == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10); // the battery check follows on the connecting thread
        }
    }

    @Test
    public void connectsOverBluetoothAndReadsTheBattery() throws Exception {
        terminal.batteryLevel = "64";
        connect();
        assertTrue(driver.isConnected());
        assertEquals("64", driver.batteryLevel);
    }

    @Test
    public void disconnects() throws Exception {
        connect();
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
        terminal.parameters.put(40706, "1".getBytes());
        terminal.parameters.put(40708, "3".getBytes());
        connect();
        driver.clearReversalFlags();
        assertArrayEquals("0".getBytes(), terminal.parameters.getValue(40706));
        assertArrayEquals("0".getBytes(), terminal.parameters.getValue(40708));
    }

    @Test
    public void anEmptyAddressIsRefused() throws Exception {
        driver.startBluetooth("", "terminal");
        assertEquals("[onDeviceDisconnected, onError[INPUT_INVALID, 蓝牙地址错误]]", await(2));
    }

    @Test
    public void aCallWhileNotConnectedIsNotReady() throws Exception {
        driver.connectDevice();
        assertEquals("[onDeviceNotReady]", await(1));
    }

    @Test
    public void aLowBatteryIsReported() throws Exception {
        terminal.batteryLevel = "14";
        connect();
        assertEquals("[onDeviceReady, onBatteryLow[LOW]]", await(2));
    }
    @Test
    public void powersOnTheIcCard() throws Exception {
        connect();
        terminal.cards.present(new Card().presented(Card.Presented.INSERTED));
        driver.stopPrinting();
        assertEquals("[onDeviceReady, onReturnPowerOnIccResult[true, FF, 3B6500002063CB6A00, 18]]", await(2));
    }

    @Test
    public void exchangesAnApduWithThePoweredCard() throws Exception {
        connect();
        terminal.cards.present(new Card().presented(Card.Presented.INSERTED));
        driver.stopPrinting();
        await(2);
        driver.printLine("00A4040008A000000333010101", 0);
        String apdu = await(3);
        assertTrue(apdu, apdu.matches(".*onReturnApduResult\\[true, 6F..8408A000000333010101.*9000, \\d+]]"));
    }

    @Test
    public void powersOffTheIcCard() throws Exception {
        connect();
        terminal.cards.present(new Card().presented(Card.Presented.INSERTED));
        driver.stopPrinting();
        await(2);
        driver.closeSession();
        assertTrue(await(3).endsWith("onReturnPowerOffIccResult[true]]"));
        driver.printLine("00A4040008A000000333010101", 0);
        assertTrue(await(4).endsWith("onReturnApduResult[false, , 0]]"));
    }
    @Test
    public void addsRemovesAndClearsAids() throws Exception {
        connect();
        driver.startOperation(UMSSwipeBasic.Operation.ADD, "9F0608A0000003330101019F09020020");
        driver.startOperation(UMSSwipeBasic.Operation.ADD, "9F0608A0000003330101029F09020020");
        await(3);
        assertEquals("[A000000333010101, A000000333010102]", terminal.emv.aids.keySet().toString());
        driver.startOperation(UMSSwipeBasic.Operation.REMOVE, "A000000333010101");
        await(4);
        assertEquals("[A000000333010102]", terminal.emv.aids.keySet().toString());
        driver.startOperation(UMSSwipeBasic.Operation.REMOVE_ALL, null);
        assertEquals("[onDeviceReady" + String.join("", Collections.nCopies(4, ", onReturnUpdateAIDResult[true]")) + "]", await(5));
        assertTrue(terminal.emv.aids.isEmpty());
    }

    @Test
    public void addsRemovesAndClearsCaPublicKeys() throws Exception {
        connect();
        String modulus = "DF0210" + "C696034213D7D8546984579D1D0F0EA5";
        String key = "DF060101DF070101" + modulus + "DF0403010001DF0314" + "8BB99ADDF7B560110955014505FB6B5F8308CE27" + "DF05083230333031323331";
        driver.startOnlineOperation(UMSSwipeBasic.Operation.ADD, "9F0605A0000003339F220180" + key);
        driver.startOnlineOperation(UMSSwipeBasic.Operation.ADD, "9F0605A0000003339F220181" + key);
        await(3);
        assertEquals("[A00000033380, A00000033381]", terminal.emv.caKeys.keySet().toString());
        assertTrue(ByteConverter.toHexString(terminal.emv.caKeys.get("A00000033380")).contains(modulus));
        driver.startOnlineOperation(UMSSwipeBasic.Operation.REMOVE, "9F0605A0000003339F220180");
        await(4);
        assertEquals("[A00000033381]", terminal.emv.caKeys.keySet().toString());
        driver.startOnlineOperation(UMSSwipeBasic.Operation.REMOVE_ALL, null);
        assertEquals("[onDeviceReady" + String.join("", Collections.nCopies(4, ", onReturnUpdateRIDResult[true]")) + "]", await(5));
        assertTrue(terminal.emv.caKeys.isEmpty());
    }
}
