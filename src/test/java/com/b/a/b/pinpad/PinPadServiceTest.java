/*
 * Robolectric tests of the PIN pad module against the simulated terminal that ModuleHost provides:
 * PIN entry, PIN polling, key loading, MAC, encryption, cancellation and timeout. Keys are pressed
 * on the simulated terminal before each request. PinInputResults reach the binder, which queues
 * them so that next can wait for each one in turn.
 */
package com.b.a.b.pinpad;

import static com.pos.sdk.util.TestCipher.encrypt;
import static com.pos.sdk.util.TestCipher.tdes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Handler;

import com.pos.sdk.ProcessTimeoutException;
import com.pos.sdk.event.EventData;
import com.pos.sdk.event.HandlerBinder;
import com.pos.sdk.util.ByteConverter;
import com.ralritro.api.AppConstants;
import com.ralritro.api.ModuleHost;
import com.ralritro.api.DeviceRuntimeException;
import com.ralritro.pin.AccountMode;
import com.ralritro.pin.MacMode;
import com.ralritro.pin.WorkKeyType;
import com.ralritro.pin.KeyScheme;
import com.ralritro.pin.PinInputResult;
import com.ralritro.pin.PinBlockMode;
import com.ralritro.pin.PinPadKey;
import com.ralritro.pin.SecureChannel;
import com.ralritro.pin.MainKeyType;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinPadServiceTest extends ModuleHost {
    private static final String PAN = "6222020200112233445";
    private static final byte[] PIN_KEY = ByteConverter.hexToBytes("0123456789ABCDEFFEDCBA9876543210");
    /**
     * Filled from bind, so results arriving on any thread reach the test thread in order.
     */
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
    private SecureChannel pinPad;

    @Before
    public void setUp() throws Exception {
        pinPad = connect(AppConstants.COMMON_PININPUT, binder);
    }

    private void enterPin(int seconds) {
        // Puts the test PIN key into slot 17 of the simulated pin pad, the slot the entry below
        // uses.
        terminal.pinPad.keys.put(17, PIN_KEY);
        pinPad.startPinEntry(new PinPadKey(17), KeyScheme.MKSK, AccountMode.USE_ACCOUNT, PAN, null, true,
                "PIN", seconds, TimeUnit.SECONDS, binder);
    }

    private PinInputResult next() throws InterruptedException {
        // Waits at most ten seconds, so a missing result fails the test instead of hanging it.
        PinInputResult result = results.poll(10, TimeUnit.SECONDS);
        assertTrue("no PIN result", result != null);
        return result;
    }

    @Test
    public void aTypedPinReportsEachKeyThenGivesThePinBlock() throws Exception {
        // Four digits followed by a newline; the assertions expect a PIN of length four.
        terminal.press("1234" + '\n');
        enterPin(30);
        // One progress result per key, with the count going from 1 to 4.
        for (int keys = 1; keys <= 4; keys++) {
            PinInputResult progress = next();
            assertTrue(progress.isProcessing());
            assertEquals(keys, progress.getDetail().getKeysPressed());
        }
        PinInputResult result = next();
        assertTrue(result.isSuccess());
        assertEquals(4, result.getPinLength());
        // Expected block: 04, the digits, F padding, XORed with 0000 plus the 12 PAN digits left
        // of the last one (020011223344), then triple-DES under the PIN key.
        byte[] block = ByteConverter.hexToBytes("041234FFFFFFFFFF");
        byte[] account = ByteConverter.hexToBytes("0000020011223344");
        for (int i = 0; i < 8; i++) {
            block[i] ^= account[i];
        }
        assertArrayEquals(tdes(PIN_KEY, block), result.getPinBlock());
        // Only the KSN's length of 10 bytes is checked.
        assertEquals(10, result.getKsn().length);
    }

    @Test
    public void pollsAPlainPinBlockForTheCard() throws Exception {
        terminal.press("123456789" + '\n');
        // Nine digits are pressed, but the block holds only six, after a 2 and the length digit 6,
        // padded with F.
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
        // Check value: the first four bytes of the key's encryption of eight zero bytes.
        byte[] mainCheck = Arrays.copyOf(tdes(mainKey, new byte[8]), 4);
        // The main key arrives encrypted under the terminal's transport key and goes into slot 33.
        assertArrayEquals(mainCheck, pinPad.loadMainKey(MainKeyType.ENCRYPT_TMK, 33, tdes(terminal.pinPad.transportKey, mainKey)));
        // The MAC key is 8 bytes, so its check uses single DES; the check value is appended to the
        // encrypted key.
        byte[] macCheck = Arrays.copyOf(encrypt("DES/ECB/NoPadding", macKey, new byte[8]), 4);
        assertArrayEquals(macCheck, pinPad.loadWorkKey(WorkKeyType.MAC, 33, 19,
                ByteConverter.concat(tdes(mainKey, macKey), macCheck)));
        // Loaded without a check value, unlike the MAC key.
        pinPad.loadWorkKey(WorkKeyType.DATAENCRYPT, 33, 18, tdes(mainKey, dataKey));

        byte[] message = "0200 purchase of 12.34".getBytes();
        // The 22-byte message is zero-padded to 24; the last CBC block, bytes 16 to 24, is the
        // expected X99 MAC.
        byte[] cbc = encrypt("DES/CBC/NoPadding", macKey, Arrays.copyOf(message, 24));
        assertArrayEquals(Arrays.copyOfRange(cbc, 16, 24), pinPad.calculateMac(MacMode.MAC_X99, new PinPadKey(19), message));
        byte[] data = ByteConverter.hexToBytes("0102030405060708");
        // ECB encryption of one 8-byte block under the data key in slot 18.
        assertArrayEquals(tdes(dataKey, data), pinPad.encryptPinBlock(new PinPadKey(18), PinBlockMode.ECB, data, new byte[8]));
    }

    @Test
    public void aCancelledPinEndsAsUserCanceled() throws Exception {
        // Only two digits and no newline, so entry stays open after two progress results.
        terminal.press("12");
        enterPin(30);
        assertTrue(next().isProcessing());
        assertTrue(next().isProcessing());
        pinPad.cancelOperation();
        assertTrue(next().isUserCanceled());
    }

    @Test
    public void aPinNotTypedInTimeFailsWithATimeout() throws Exception {
        // No keys are pressed and the limit is one second, so the failure result carries a
        // ProcessTimeoutException.
        enterPin(1);
        PinInputResult result = next();
        assertTrue(result.isFailed());
        assertTrue(result.getError() instanceof ProcessTimeoutException);
    }

    @Test
    public void aWorkingKeyWithAWrongCheckValueIsRefused() throws Exception {
        byte[] mainKey = ByteConverter.hexToBytes("00112233445566778899AABBCCDDEEFF");
        pinPad.loadMainKey(MainKeyType.ENCRYPT_TMK, 33, tdes(terminal.pinPad.transportKey, mainKey));
        try {
            // An arbitrary check value in place of the computed one; the load must throw with
            // error -103.
            pinPad.loadWorkKey(WorkKeyType.PININPUT, 33, 17,
                    ByteConverter.concat(tdes(mainKey, PIN_KEY), new byte[]{1, 2, 3, 4}));
            fail();
        } catch (DeviceRuntimeException expected) {
            assertEquals(-103, expected.errorCode);
        }
    }
}
