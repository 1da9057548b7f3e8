package com.b.a.b.pinpad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Handler;

import com.b.connection.param.ConnectParam;
import com.pos.sdk.ProcessTimeoutException;
import com.pos.sdk.event.EventData;
import com.pos.sdk.event.HandlerBinder;
import com.pos.sdk.util.ByteConverter;
import com.pos.terminal.standin.TerminalStandIn;
import com.ralritro.api.AppConstants;
import com.ralritro.api.DeviceFactory;
import com.ralritro.api.DeviceManager;
import com.ralritro.api.DeviceRuntimeException;
import com.ralritro.pin.AccountMode;
import com.ralritro.pin.DeriveKey;
import com.ralritro.pin.EncryptKey;
import com.ralritro.pin.HostInfo;
import com.ralritro.pin.PinInputResult;
import com.ralritro.pin.PinKey;
import com.ralritro.pin.PinRequest;
import com.ralritro.pin.SecureChannel;
import com.ralritro.pin.SignKey;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinPadServiceTest {
    private static final String MAC = "00:11:22:33:44:55";
    private static final String PAN = "6222020200112233445";
    private static final byte[] PIN_KEY = ByteConverter.hexToBytes("0123456789ABCDEFFEDCBA9876543210");
    private final TerminalStandIn terminal = new TerminalStandIn();
    private final BlockingQueue<PinInputResult> results = new LinkedBlockingQueue<PinInputResult>();
    private final HandlerBinder binder = new HandlerBinder() {
        @Override
        public Handler getHandler() {
            return null;
        }

        @Override
        public void bind(EventData result, Handler handler) {
            if (result instanceof PinInputResult) {
                results.add((PinInputResult) result);
            }
        }
    };
    private DeviceManager device;
    private SecureChannel pinPad;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        terminal.attachBluetooth(MAC);
        DeviceFactory factory = (DeviceFactory) Class.forName("com.melnonex.device.ServiceFactory").newInstance();
        device = factory.createDevice(app, new ConnectParam(MAC), binder);
        pinPad = (SecureChannel) device.getModule(AppConstants.COMMON_PININPUT);
    }

    @After
    public void tearDown() {
        device.disconnect();
        terminal.close();
    }

    private void enterPin(int seconds) {
        terminal.pinPad.keys.put(17, PIN_KEY);
        pinPad.startTransaction(new PinRequest(17), HostInfo.MKSK, AccountMode.USE_ACCOUNT, PAN, null, true,
                "PIN", seconds, TimeUnit.SECONDS, binder);
    }

    private PinInputResult next() throws InterruptedException {
        PinInputResult result = results.poll(10, TimeUnit.SECONDS);
        assertTrue("no PIN result", result != null);
        return result;
    }

    private static byte[] crypt(String algorithm, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm);
        String name = algorithm.substring(0, algorithm.indexOf('/'));
        if (algorithm.contains("CBC")) {
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, name), new IvParameterSpec(new byte[8]));
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, name));
        }
        return cipher.doFinal(data);
    }

    /** Triple DES with a double-length key. */
    private static byte[] tdes(byte[] key, byte[] data) throws Exception {
        return crypt("DESede/ECB/NoPadding", ByteConverter.concat(key, Arrays.copyOf(key, 8)), data);
    }

    @Test
    public void aTypedPinReportsEachKeyThenGivesThePinBlock() throws Exception {
        terminal.press("1234" + '\n');
        enterPin(30);
        for (int keys = 1; keys <= 4; keys++) {
            PinInputResult progress = next();
            assertTrue(progress.isProcessing());
            assertEquals(keys, progress.getDetail().getKeysPressed());
        }
        PinInputResult result = next();
        assertTrue(result.isSuccess());
        assertEquals(4, result.getPinLength());
        byte[] block = ByteConverter.hexToBytes("041234FFFFFFFFFF");
        byte[] account = ByteConverter.hexToBytes("0000020011223344");
        for (int i = 0; i < 8; i++) {
            block[i] ^= account[i];
        }
        assertArrayEquals(tdes(PIN_KEY, block), result.getPinBlock());
        assertEquals(10, result.getPinKey().length);
    }

    @Test
    public void pollsAPlainPinBlockForTheCard() throws Exception {
        terminal.press("123456789" + '\n');
        pinPad.requestPoll(6, 30, TimeUnit.SECONDS, binder);
        PinInputResult result = next();
        assertEquals(6, result.getPinLength());
        assertEquals("26123456FFFFFFFF", ByteConverter.toHexString(result.getPinBlock()));
    }

    @Test
    public void loadsKeysThenComputesAMacAndEncryptsData() throws Exception {
        byte[] mainKey = ByteConverter.hexToBytes("11111111222222223333333344444444");
        byte[] macKey = ByteConverter.hexToBytes("0F1E2D3C4B5A6978");
        byte[] dataKey = ByteConverter.hexToBytes("89ABCDEF0123456776543210FEDCBA98");
        byte[] mainCheck = Arrays.copyOf(tdes(mainKey, new byte[8]), 4);
        assertArrayEquals(mainCheck, pinPad.signData(SignKey.ENCRYPT_TMK, 33, tdes(terminal.pinPad.transportKey, mainKey)));
        byte[] macCheck = Arrays.copyOf(crypt("DES/ECB/NoPadding", macKey, new byte[8]), 4);
        assertArrayEquals(macCheck, pinPad.encryptBlock(EncryptKey.MAC, 33, 19,
                ByteConverter.concat(tdes(mainKey, macKey), macCheck)));
        pinPad.encryptBlock(EncryptKey.DATAENCRYPT, 33, 18, tdes(mainKey, dataKey));

        byte[] message = "0200 purchase of 12.34".getBytes();
        byte[] cbc = crypt("DES/CBC/NoPadding", macKey, Arrays.copyOf(message, 24));
        assertArrayEquals(Arrays.copyOfRange(cbc, 16, 24), pinPad.deriveKey(DeriveKey.MAC_X99, new PinRequest(19), message));
        byte[] data = ByteConverter.hexToBytes("0102030405060708");
        assertArrayEquals(tdes(dataKey, data), pinPad.encryptPinBlock(new PinRequest(18), PinKey.ECB, data, new byte[8]));
    }

    @Test
    public void aCancelledPinEndsAsUserCanceled() throws Exception {
        terminal.press("12");
        enterPin(30);
        assertTrue(next().isProcessing());
        assertTrue(next().isProcessing());
        pinPad.cancelOperation();
        assertTrue(next().isUserCanceled());
    }

    @Test
    public void aPinNotTypedInTimeFailsWithATimeout() throws Exception {
        enterPin(1);
        PinInputResult result = next();
        assertTrue(result.isFailed());
        assertTrue(result.getError() instanceof ProcessTimeoutException);
    }

    @Test
    public void aWorkingKeyWithAWrongCheckValueIsRefused() throws Exception {
        byte[] mainKey = ByteConverter.hexToBytes("00112233445566778899AABBCCDDEEFF");
        pinPad.signData(SignKey.ENCRYPT_TMK, 33, tdes(terminal.pinPad.transportKey, mainKey));
        try {
            pinPad.encryptBlock(EncryptKey.PININPUT, 33, 17,
                    ByteConverter.concat(tdes(mainKey, PIN_KEY), new byte[]{1, 2, 3, 4}));
            fail();
        } catch (DeviceRuntimeException expected) {
            assertEquals(-103, expected.errorCode);
        }
    }
}
