package com.gardatia.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Handler;

import com.b.connection.param.ConnectParam;
import com.pos.sdk.driver.device.emv.EmvKernel;
import com.pos.sdk.driver.device.emv.EmvTransInfo;
import com.pos.sdk.driver.device.emv.TransactionRequester;
import com.pos.sdk.event.EventData;
import com.pos.sdk.event.HandlerBinder;
import com.pos.sdk.util.ByteConverter;
import com.pos.terminal.standin.Card;
import com.pos.terminal.standin.TerminalStandIn;
import com.ralritro.api.AppConstants;
import com.ralritro.api.DeviceFactory;
import com.ralritro.api.DeviceManager;
import com.ralritro.api.response.CommandResponse;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QpbocDeviceTest {
    private static final String MAC = "00:11:22:33:44:55";
    private final TerminalStandIn terminal = new TerminalStandIn();
    private DeviceManager device;

    @After
    public void tearDown() {
        device.disconnect();
        terminal.close();
    }

    @Test
    public void aContactlessPurchaseSpendsTheBalanceThatTheBalanceQueryThenReads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        terminal.attachBluetooth(MAC);
        DeviceFactory factory = (DeviceFactory) Class.forName("com.melnonex.device.ServiceFactory").newInstance();
        device = factory.createDevice(app, new ConnectParam(MAC), new HandlerBinder() {
            public Handler getHandler() {
                return null;
            }

            public void bind(EventData event, Handler handler) {
            }
        });
        CommandResponse aid = new CommandResponse();
        aid.put(0x9F06, ByteConverter.hexToBytes("A000000333010101"));
        ((EmvKernel) device.getModule(AppConstants.COMMON_EMV)).appendData(aid.toBytes());
        Card card = new Card().presented(Card.Presented.TAPPED);
        card.tags.put(0x9F79, ByteConverter.hexToBytes("000000010000"));
        terminal.cards.present(card);
        TransactionRequester qpboc = (TransactionRequester) device.getModule(AppConstants.COMMON_QPBOC);

        EmvTransInfo purchase = qpboc.authorise(new BigDecimal("12.34"), 10, TimeUnit.SECONDS);
        assertEquals(Integer.valueOf(0), purchase.getExecuteResult());
        assertEquals(card.pan, purchase.getCardNo());
        assertEquals("000000001234", purchase.getAmountAuthorisedNumeric());
        assertEquals(8, purchase.getAppCryptogram().length);

        EmvTransInfo balance = qpboc.authoriseWithIndex(37, BigDecimal.ZERO, 10, TimeUnit.SECONDS);
        assertEquals("000000008766", balance.getPbocCardFunds());
        assertEquals("000000008766", balance.getQpbocCardFunds());
        assertNull(balance.getAppCryptogram());
    }
}
