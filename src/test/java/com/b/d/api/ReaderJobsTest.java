/*
 * Runs the reader's card, key, PIN, MAC, IC card and display jobs against the terminal, after
 * setUp opens the link and checks onOpenBlueDeviceSucc. Expected values are computed in the test
 * with TestCipher and ByteConverter from the same keys that were loaded, so driver and terminal
 * must agree on every key step. Order matters: keys are loaded before the job that uses them, and
 * a card is presented and key presses queued before the call that reads them.
 */
package com.b.d.api;

import static com.pos.sdk.util.TestCipher.decrypt;
import static com.pos.sdk.util.TestCipher.encrypt;
import static com.pos.sdk.util.TestCipher.tdes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chinaums.umsicc.api.ReaderEmvL1.KeyType;
import com.chinaums.umsicc.api.ReaderEmvL1.MacAlgType;
import com.chinaums.umsicc.api.ReaderEmvL1.RequestCardType;
import com.pos.sdk.util.ByteConverter;
import com.pos.terminal.standin.Card;
import com.pos.terminal.standin.PinPadTerminal;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReaderJobsTest extends ReaderHost {
    private static final byte[] MAIN_KEY = ByteConverter.hexToBytes("11111111222222223333333344444444");

    @Before
    public void setUp() throws Exception {
        communication.a(MAC);
        assertEquals("onOpenBlueDeviceSucc()", next());
    }

    /** Loads the main key, then a working key of the type under it, with its check value. */
    private void loadKeys(KeyType type, byte[] workingKey) throws Exception {
        // The main key goes in as clear hex with an empty check value.
        reader.a(1, 0, ByteConverter.toHexString(MAIN_KEY), "", KeyType.MASTER);
        assertEquals("onStop()", next());
        // An 8-byte working key is doubled, so the check value is always computed with a 16-byte
        // key.
        byte[] key = workingKey.length == 8 ? ByteConverter.concat(workingKey, workingKey) : workingKey;
        // The check value is the first 4 bytes of the key encrypting 8 zero bytes.
        String check = ByteConverter.toHexString(Arrays.copyOf(tdes(key, new byte[8]), 4));
        // The working key itself is sent encrypted under the main key, with that check value.
        reader.a(1, 0, ByteConverter.toHexString(tdes(MAIN_KEY, workingKey)), check, type);
        assertEquals("onStop()", next());
    }

    /** Swipes the card through the read without a type, so that PIN entry has its account. */
    private void swipe() throws Exception {
        terminal.cards.present(new Card());
        // No card type argument is passed, and only the prefix of the display callback is checked.
        reader.a(0, "消费", 30000, 0, false);
        assertTrue(next().startsWith("onDisplay"));
    }

    @Test
    public void givesTheTerminalInfo() throws Exception {
        reader.b();
        String info = next();
        // The TermInfo text must start with the terminal's boot version and contain its firmware
        // version and a battery level of 4.
        assertTrue(info, info.startsWith("onTermInfo[TermInfo{bootLoaderVersion=" + terminal.system.bootVersion)
                && info.contains("firmwareVersion=" + terminal.system.firmwareVersion) && info.contains("batteryLevel=4"));
    }

    @Test
    public void loadsTheKeys() throws Exception {
        loadKeys(KeyType.PIN, ByteConverter.hexToBytes("0123456789ABCDEFFEDCBA9876543210"));
        reader.a(1, 0, "00112233445566778899AABBCCDDEEFF", "", KeyType.MASTER_CONTROL);
        assertEquals("onStop()", next());
        // The MASTER_CONTROL key given in clear is stored unchanged under parameter 0x5F34.
        assertEquals("00112233445566778899AABBCCDDEEFF", ByteConverter.toHexString(terminal.parameters.getValue(0x5F34)));
    }

    @Test
    public void takesAPinAfterASwipe() throws Exception {
        byte[] pinKey = ByteConverter.hexToBytes("0123456789ABCDEFFEDCBA9876543210");
        loadKeys(KeyType.PIN, pinKey);
        swipe();
        // The keys are queued before the PIN call, so they are waiting when the terminal reads
        // them.
        terminal.press("123456" + PinPadTerminal.ENTER);
        reader.b(60);
        // The PIN field is the length 06, the six pressed digits, then F padding to 8 bytes.
        byte[] block = ByteConverter.hexToBytes("06123456FFFFFFFF");
        // The account field is four zeros and then the 12 rightmost digits of the PAN
        // 6222020200112233445 without its last digit. Splitting 622202|020011223344 gives
        // 0000020011223344.
        byte[] account = ByteConverter.hexToBytes("0000020011223344");
        for (int i = 0; i < 8; i++) {
            block[i] ^= account[i];
        }
        // The callback carries the XOR of the two fields, encrypted with the PIN key.
        assertEquals("onMessage[" + ByteConverter.toHexString(tdes(pinKey, block)) + "]", next());
    }

    @Test
    public void calculatesAMac() throws Exception {
        byte[] macKey = ByteConverter.hexToBytes("0F1E2D3C4B5A6978");
        // The 8-byte MAC key, doubled, is loaded as a 16-byte key.
        loadKeys(KeyType.MAC, ByteConverter.concat(macKey, macKey));
        byte[] data = ByteConverter.hexToBytes("0102030405060708090A");
        reader.a(0, data, MacAlgType.CBC);
        // The 10 data bytes are zero-padded to 16 and DES-CBC encrypted with the single 8-byte
        // key. The second block, bytes 8 to 15, is the expected MAC.
        byte[] cbc = encrypt("DES/CBC/NoPadding", macKey, Arrays.copyOf(data, 16));
        // The callback must carry the data followed by that 8-byte MAC.
        assertEquals("onBytes[" + ByteConverter.toHexString(ByteConverter.concat(data, Arrays.copyOfRange(cbc, 8, 16))) + "]", next());
    }

    @Test
    public void readsACardWithAndWithoutAType() throws Exception {
        Card card = new Card();
        terminal.cards.present(card);
        reader.a(100, "消费", 30000, 0, false, RequestCardType.MAGNETIC_IC_RF_CARD);
        // This is Arrays.toString of three strings: track 1 with the card's PAN and name, track 2
        // with '=', and an empty third.
        String tracks = "[B" + card.pan + "^" + card.name + "^3012201, " + card.pan + "=3012201, ]";
        assertEquals("onDisplay" + tracks, next());
        reader.a(100, "消费", 30000, 0, false);
        // Leaving out the card type must give the same tracks as the typed read.
        assertEquals("onDisplay" + tracks, next());
        terminal.cards.present(new Card().presented(Card.Presented.INSERTED));
        reader.a(100, "消费", 30000, 0, false, RequestCardType.IC_CARD);
        // An inserted card read as IC_CARD ends with onFinish and carries no track text.
        assertEquals("onFinish()", next());
    }

    @Test
    public void readsATappedCard() throws Exception {
        terminal.cards.present(new Card().presented(Card.Presented.TAPPED));
        reader.a(100, "消费", 30000, 0, false, RequestCardType.RF_CARD);
        assertEquals("onFinish()", next());
    }

    @Test
    public void readsACardInUnionPayModeWithItsTracksEncrypted() throws Exception {
        terminal.cards.present(new Card());
        reader.a(100, "消费", 30000, 0, true, RequestCardType.MAGNETIC_CARD);
        String typed = next();
        reader.a(100, "消费", 30000, 0, true);
        // The same read without a type must give identical callback text.
        assertEquals(typed, next());
        // The second comma-separated argument is track 2 as hex ciphertext. Decrypted with the
        // terminal's trackKey and trimmed, it must read as the plain track 2.
        String track2 = typed.split(", ")[1];
        assertEquals("6222020200112233445=3012201", new String(decrypt(terminal.cards.trackKey, ByteConverter.hexToBytes(track2))).trim());
    }

    @Test
    public void powersTheIcCardExchangesAnApduAndPowersItOff() throws Exception {
        Card card = new Card().presented(Card.Presented.INSERTED);
        terminal.cards.present(card);
        reader.e();
        assertEquals("onBoolean[true]", next());
        reader.c();
        assertEquals("onStatusText[" + card.atr + "]", next());
        reader.a("00A4040008" + card.aid);
        // The select response must be a 6F template holding 84 08 followed by the card's AID,
        // ending in status 9000.
        assertTrue(next().matches("onPrompt\\[6F.*8408" + card.aid + ".*9000\\]"));
        reader.d();
        assertEquals("onCancel()", next());
        terminal.cards.remove();
        reader.e();
        // After the card is removed, the same query answers false.
        assertEquals("onBoolean[false]", next());
    }

    @Test
    public void displaysText() throws Exception {
        reader.a(0, 1, "欢迎光临", true, 1);
        assertEquals("onSkip()", next());
        assertEquals("欢迎光临", terminal.display.shownText());
        Thread.sleep(1100);
        // About 1.1 s after the call, the display is expected to show nothing again.
        assertEquals("", terminal.display.shownText());
    }

    @Test
    public void aCardWaitTimesOut() throws Exception {
        // The third argument is 1000 where other reads pass 30000, and no card is presented, so
        // the wait ends in error 100.
        reader.a(0, "消费", 1000, 0, false, RequestCardType.MAGNETIC_CARD);
        assertEquals("onError[100, 刷卡超时]", next());
    }

    @Test
    public void aCancelledPinIsReported() throws Exception {
        swipe();
        // Two digits, then CANCEL, before the PIN call; no key was loaded, and the answer is error
        // 101.
        terminal.press("12" + PinPadTerminal.CANCEL);
        reader.b(60);
        assertEquals("onError[101, 取消输密]", next());
    }
}
