package com.ralritro.impl.module.iccard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pos.sdk.module.common.iccard.CardStatus;
import com.pos.sdk.module.device.card.IcCardSlot;
import com.pos.sdk.module.device.card.CardCommandHandler;
import com.pos.sdk.module.device.card.IcCardType;
import com.pos.sdk.util.ByteConverter;
import com.pos.terminal.standin.Card;
import com.ralritro.api.AppConstants;
import com.ralritro.api.ModuleHost;
import com.ralritro.api.NativeDeviceException;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IcCardDriverTest extends ModuleHost {
    private CardCommandHandler ic;

    @Before
    public void setUp() throws Exception {
        ic = connect(AppConstants.COMMON_ICCARD, null);
    }

    /**
     * Sends a hex command to slot IC1 as a CPU card with a 5-second timeout and returns the reply
     * as hex, status word included.
     */
    private String apdu(String command) {
        return ByteConverter.toHexString(ic.exchangeApdu(IcCardSlot.IC1, IcCardType.CPUCARD,
                ByteConverter.hexToBytes(command), 5, TimeUnit.SECONDS));
    }

    @Test
    public void powersOnExchangesApdusAndPowersOff() {
        Card card = new Card().presented(Card.Presented.INSERTED);
        // Gives the card a value for tag 9F79, which the GET DATA command below reads back.
        card.tags.put(0x9F79, ByteConverter.hexToBytes("000000012345"));
        terminal.cards.present(card);
        assertEquals(CardStatus.CARD_INSERTED, ic.getSlotStates().get(IcCardSlot.IC1));
        assertEquals(card.atr, ByteConverter.toHexString(ic.powerOn(IcCardSlot.IC1, 0)));
        assertEquals(CardStatus.CARD_POWERED, ic.getSlotStates().get(IcCardSlot.IC1));

        // A SELECT by name must be answered with an FCI template (6F) that holds tag 84 with the
        // selected name, followed by status 9000.
        String fci = apdu("00A4040008A000000333010101");
        assertTrue(fci, fci.startsWith("6F") && fci.contains("8408A000000333010101") && fci.endsWith("9000"));
        String record = apdu("00B2010C00");
        // READ RECORD must return a record template (70) that holds tag 5A with its 10-byte value,
        // followed by 9000.
        assertTrue(record, record.startsWith("70") && record.contains("5A0A6222020200112233445F") && record.endsWith("9000"));
        // The reply is the tag, length 06, the six bytes set on the card above, and then 9000.
        assertEquals("9F79060000000123459000", apdu("80CA9F7900"));
        // This card does not support GET CHALLENGE, so the reply is the bare status word 6D00.
        assertEquals("6D00", apdu("0084000008"));

        ic.powerOff(IcCardSlot.IC1, IcCardType.CPUCARD);
        // Powering off returns the slot to inserted, not to no card.
        assertEquals(CardStatus.CARD_INSERTED, ic.getSlotStates().get(IcCardSlot.IC1));
    }

    @Test
    public void anApduWithNoCardInsertedFails() {
        assertEquals(CardStatus.NO_CARD, ic.getSlotStates().get(IcCardSlot.IC1));
        try {
            apdu("00A4040008A000000333010101");
            fail();
        } catch (NativeDeviceException expected) {
            // The native code is compared as a two-character string.
            assertEquals("06", expected.getNativeCode());
        }
    }
}
