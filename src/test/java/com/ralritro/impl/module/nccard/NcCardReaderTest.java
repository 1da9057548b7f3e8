package com.ralritro.impl.module.nccard;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.b.connection.param.ConnectParam;
import com.pos.sdk.util.ByteConverter;
import com.pos.terminal.standin.Card;
import com.pos.terminal.standin.TerminalStandIn;
import com.ralritro.api.AppConstants;
import com.ralritro.api.DeviceFactory;
import com.ralritro.api.DeviceManager;
import com.ralritro.card.CardChannel;
import com.ralritro.card.RecordFile;
import com.ralritro.card.RecordRef;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NcCardReaderTest {
    private final TerminalStandIn terminal = new TerminalStandIn();
    private DeviceManager device;

    @After
    public void tearDown() {
        device.disconnect();
        terminal.close();
    }

    @Test
    public void writesBlocksOfAMemoryCardAndReadsThemBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        terminal.attachBluetooth("00:11:22:33:44:55");
        DeviceFactory factory = (DeviceFactory) Class.forName("com.melnonex.device.ServiceFactory").newInstance();
        device = factory.createDevice(app, new ConnectParam("00:11:22:33:44:55"), null);
        CardChannel card = (CardChannel) device.getModule(AppConstants.COMMON_NCCARD);
        Card tapped = new Card().presented(Card.Presented.TAPPED);
        tapped.blocks.put(4, new byte[16]);
        terminal.cards.present(tapped);

        card.selectRecord(new RecordFile(1), 5);
        byte[] data = ByteConverter.hexToBytes("00112233445566778899AABBCCDDEEFF");
        card.writeBlock(4, data);
        card.writeBlock(5, data);
        assertArrayEquals(data, card.readBlock(4));
        assertArrayEquals(data, card.readBlock(5));
        card.writeRecordAt(new RecordRef(4), 14, new byte[]{1, 2});
        assertArrayEquals(ByteConverter.hexToBytes("00112233445566778899AABBCCDD0102"), card.readRecord(new RecordRef(4), 0));
        assertArrayEquals(tapped.blocks.get(4), card.readBlock(4));
    }
}
