package com.gardatia.transaction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.b.device.module.common.emv.EmvDataType;
import com.pos.sdk.driver.device.emv.CaPublicKey;
import com.pos.sdk.driver.device.emv.EmvKernel;
import com.pos.sdk.driver.device.emv.EmvTransInfo;
import com.pos.sdk.driver.device.emv.IssuanceRequest;
import com.pos.sdk.driver.device.emv.RequestParams;
import com.pos.sdk.driver.device.emv.SecondIssuanceRequest;
import com.pos.sdk.driver.device.emv.TransactionListener;
import com.pos.sdk.driver.device.emv.TransactionProcessor;
import com.pos.sdk.util.ByteConverter;
import com.pos.terminal.standin.Card;
import com.ralritro.api.AppConstants;
import com.ralritro.api.ModuleHost;
import com.ralritro.api.response.CommandResponse;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmvDeviceTest extends ModuleHost {
    private static final byte[] RID = ByteConverter.hexToBytes("A000000333");
    /**
     * The kernel fills this queue from its callback threads while the test thread takes from it,
     * so it is a blocking queue.
     */
    private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();
    private final TransactionListener listener = new TransactionListener() {
        public void onOnlineRequest(TransactionProcessor processor, EmvTransInfo info) {
            events.add(new Object[]{"online", info});
        }

        public void onError(TransactionProcessor processor, Exception e) {
            events.add(new Object[]{"error", e});
        }

        public void onResult(boolean approved, EmvTransInfo info, boolean online) {
            events.add(new Object[]{approved ? "approved" : "declined", info});
        }

        // onStart, onConfirmPrompt and onPinPrompt record nothing, so next only ever sees online,
        // error, approved, declined and fallback.
        public void onStart(TransactionProcessor processor, EmvTransInfo info) {
        }

        public void onConfirmPrompt(TransactionProcessor processor, EmvTransInfo info) {
        }

        public void onPinPrompt(TransactionProcessor processor, EmvTransInfo info) {
        }

        public void onFallback(EmvTransInfo info) {
            events.add(new Object[]{"fallback", info});
        }
    };
    private EmvKernel emv;

    @Before
    public void setUp() throws Exception {
        // UNHEARD drops the device's own events; only the transaction listener's callbacks are
        // checked.
        emv = connect(AppConstants.COMMON_EMV, UNHEARD);
    }

    /**
     * Builds the AID record addAid takes: a TLV with the AID bytes under 9F06 and a single zero
     * byte under DF01, encoded to bytes.
     */
    private static byte[] aid(String aid) {
        CommandResponse tlv = new CommandResponse();
        tlv.put(0x9F06, ByteConverter.hexToBytes(aid));
        tlv.put(0xDF01, new byte[]{0x00});
        return tlv.toBytes();
    }

    private static CaPublicKey caKey(int index, byte[] modulus) {
        // Only the index and the modulus vary between the keys the tests add; the exponent 03 and
        // the other arguments are fixed.
        return new CaPublicKey(index, 1, 1, modulus, new byte[]{0x03}, new byte[20], "20301231");
    }

    /** The next callback of the transaction: its name and its data. */
    private EmvTransInfo next(String expected) throws InterruptedException {
        Object[] event = events.poll(10, TimeUnit.SECONDS);
        // The null check makes a timeout fail the assertion as expected-versus-null instead of
        // failing with a NullPointerException.
        assertEquals(expected, event == null ? null : event[0]);
        return (EmvTransInfo) event[1];
    }

    private TransactionProcessor insertCardAndPay(String amount) {
        emv.addAid(aid("A000000333010101"));
        terminal.cards.present(new Card().presented(Card.Presented.INSERTED));
        TransactionProcessor processor = emv.createOperation(listener);
        processor.authorize(0x00, 1, new BigDecimal(amount), true);
        return processor;
    }

    @Test
    public void managesAidsAndCaPublicKeys() {
        assertFalse(emv.hasAids());
        emv.addAid(aid("A000000333010101"));
        emv.addAid(aid("A000000333010102"));
        // Removing one of two AIDs leaves hasAids true; only removing the last one makes it false,
        // and clearAids empties the list in one call.
        emv.removeAid(ByteConverter.hexToBytes("A000000333010101"));
        assertTrue(emv.hasAids());
        emv.removeAid(ByteConverter.hexToBytes("A000000333010102"));
        assertFalse(emv.hasAids());
        emv.addAid(aid("A000000333010101"));
        emv.clearAids();
        assertFalse(emv.hasAids());

        assertFalse(emv.hasCaKeys());
        emv.addCaKey(RID, caKey(1, new byte[]{0x11, 0x22}));
        emv.addCaKey(RID, caKey(2, new byte[]{0x33, 0x44}));
        CommandResponse second = new CommandResponse();
        // readCaKey gives the key as TLV bytes with the modulus under DF02. It gives null once
        // that index is removed, while the key with index 1 keeps hasCaKeys true.
        second.unpack(emv.readCaKey(RID, 2));
        assertArrayEquals(new byte[]{0x33, 0x44}, second.getValue(0xDF02));
        emv.removeCaKey(RID, 2);
        assertNull(emv.readCaKey(RID, 2));
        assertTrue(emv.hasCaKeys());
        emv.clearCaKeys(RID);
        assertFalse(emv.hasCaKeys());
        emv.addCaKey(RID, caKey(1, new byte[]{0x11, 0x22}));
        // A null RID still removes the key added under RID.
        emv.clearCaKeys(null);
        assertFalse(emv.hasCaKeys());
    }

    @Test
    public void encodesARequestWithTheConfiguredItems() {
        IssuanceRequest items = new IssuanceRequest();
        items.write(0x9F1A, ByteConverter.hexToBytes("0156"));
        emv.configure(items);
        RequestParams request = new RequestParams();
        request.write(0x9F1A, new byte[0]);
        request.write(0x9F02, ByteConverter.hexToBytes("000000001234"));
        // The configured 0156 fills the empty 9F1A of the request, and each tag is followed by a
        // one-byte length: 9F1A 02 0156, then 9F02 06 000000001234.
        assertEquals("9F1A0201569F0206000000001234", ByteConverter.toHexString(emv.encodeRequest(request)));
    }

    @Test
    public void aContactTransactionGoesOnlineThenEndsApprovedOrDeclined() throws Exception {
        TransactionProcessor processor = insertCardAndPay("12.34");
        EmvTransInfo request = next("online");
        Card card = terminal.cards.card;
        assertEquals(card.pan, request.getCardNo());
        assertEquals("01", request.getCardSequenceNumber());
        // The hex track 2 equivalent begins with the PAN, the separator D and the card's expiry.
        assertTrue(ByteConverter.toHexString(request.getTrack2EqvData()).startsWith(card.pan + "D" + card.expiry));
        assertEquals(8, request.getAppCryptogram().length);
        // The amount 12.34 comes back as the 12-digit numeric 000000001234.
        assertEquals("000000001234", processor.fetchTagValues(Collections.emptySet()).getAmountAuthorisedNumeric());
        CommandResponse reversal = new CommandResponse();
        // Going online stores reversal data holding the same application cryptogram under 9F26.
        // After the approval that data is gone and fetchEmvData gives null.
        reversal.unpack(emv.fetchEmvData(EmvDataType.LastReverselInfo));
        assertArrayEquals(request.getAppCryptogram(), reversal.getValue(0x9F26));

        SecondIssuanceRequest answer = new SecondIssuanceRequest();
        answer.setAuthorisationResponseCode("00");
        answer.setAuthorisationCode("123456".getBytes());
        processor.completeOnline(answer);
        EmvTransInfo approved = next("approved");
        assertEquals("00", approved.getAuthorisationResponseCode());
        assertEquals(0x40, approved.getCryptogramInformationData());
        assertNull(emv.fetchEmvData(EmvDataType.LastReverselInfo));

        processor = insertCardAndPay("5.00");
        next("online");
        CommandResponse host = new CommandResponse();
        // The host answer here is a bare TLV with only tag 8A set to the ASCII "05", and
        // processResponse takes the raw bytes. The transaction then ends declined with that code.
        host.put(0x8A, "05".getBytes());
        processor.processResponse(host.toBytes());
        assertEquals("05", next("declined").getAuthorisationResponseCode());
    }

    @Test
    public void theItemsGivenToProcessDataReachTheTerminal() throws Exception {
        emv.addAid(aid("A000000333010101"));
        terminal.cards.present(new Card().presented(Card.Presented.INSERTED));
        TransactionProcessor processor = emv.createOperation(listener);
        // The TLV sets 9F1A to 0156, 5F2A to 0156 and 9F35 to 22 before authorize, and those
        // values reappear in the online request.
        processor.processData(ByteConverter.hexToBytes("9F1A0201565F2A0201569F350122"));
        processor.authorize(0x00, 1, new BigDecimal("1.00"), true);
        EmvTransInfo request = next("online");
        assertEquals("0156", request.getTerminalCountryCode());
        assertEquals("0156", request.getTransactionCurrencyCode());
        assertEquals("22", request.getTerminalType());
    }

    @Test
    public void aCardWithNoMatchingAidEndsWithTheNoAidError() throws Exception {
        emv.addAid(aid("A000000004101001"));
        terminal.cards.present(new Card().presented(Card.Presented.INSERTED));
        emv.createOperation(listener).authorize(0x00, 1, new BigDecimal("1.00"), true);
        // Only an AID the inserted card does not match is registered, so the transaction ends
        // declined with execute result 254 and never goes online.
        assertEquals(Integer.valueOf(254), next("declined").getExecuteResult());
    }
}
