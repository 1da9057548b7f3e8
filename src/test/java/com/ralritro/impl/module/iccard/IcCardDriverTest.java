package com.ralritro.impl.module.iccard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.b.connection.param.ConnectParam;
import com.pos.sdk.module.common.iccard.CardStatus;
import com.pos.sdk.module.device.card.ApduCommand;
import com.pos.sdk.module.device.card.CardCommandHandler;
import com.pos.sdk.module.device.card.ScriptContext;
import com.pos.sdk.util.ByteConverter;
import com.pos.terminal.standin.Card;
import com.pos.terminal.standin.TerminalStandIn;
import com.ralritro.api.AppConstants;
import com.ralritro.api.DeviceFactory;
import com.ralritro.api.DeviceManager;
import com.ralritro.api.NativeDeviceException;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IcCardDriverTest {
    private final TerminalStandIn terminal = new TerminalStandIn();
    private DeviceManager device;
    private CardCommandHandler ic;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        terminal.attachBluetooth("00:11:22:33:44:55");
        DeviceFactory factory = (DeviceFactory) Class.forName("com.melnonex.device.ServiceFactory").newInstance();
        device = factory.createDevice(app, new ConnectParam("00:11:22:33:44:55"), null);
        ic = (CardCommandHandler) device.getModule(AppConstants.COMMON_ICCARD);
    }

    @After
    public void tearDown() {
        device.disconnect();
        terminal.close();
    }

    private String apdu(String command) {
        return ByteConverter.toHexString(ic.exchangeScript(ApduCommand.IC1, ScriptContext.CPUCARD,
                ByteConverter.hexToBytes(command), 5, TimeUnit.SECONDS));
    }

    @Test
    public void powersOnExchangesApdusAndPowersOff() {
        Card card = new Card().presented(Card.Presented.INSERTED);
        card.tags.put(0x9F79, ByteConverter.hexToBytes("000000012345"));
        terminal.cards.present(card);
        assertEquals(CardStatus.CARD_INSERTED, ic.getScripts().get(ApduCommand.IC1));
        assertEquals(card.atr, ByteConverter.toHexString(ic.readScript(ApduCommand.IC1, 0)));
        assertEquals(CardStatus.CARD_POWERED, ic.getScripts().get(ApduCommand.IC1));

        String fci = apdu("00A4040008A000000333010101");
        assertTrue(fci, fci.startsWith("6F") && fci.contains("8408A000000333010101") && fci.endsWith("9000"));
        String record = apdu("00B2010C00");
        assertTrue(record, record.startsWith("70") && record.contains("5A0A6222020200112233445F") && record.endsWith("9000"));
        assertEquals("9F79060000000123459000", apdu("80CA9F7900"));
        assertEquals("6D00", apdu("0084000008"));

        ic.sendScript(ApduCommand.IC1, ScriptContext.CPUCARD);
        assertEquals(CardStatus.CARD_INSERTED, ic.getScripts().get(ApduCommand.IC1));
    }

    @Test
    public void anApduWithNoCardInsertedFails() {
        assertEquals(CardStatus.NO_CARD, ic.getScripts().get(ApduCommand.IC1));
        try {
            apdu("00A4040008A000000333010101");
            fail();
        } catch (NativeDeviceException expected) {
            assertEquals("06", expected.getNativeCode());
        }
    }
}
