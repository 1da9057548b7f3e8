package com.ralritro.impl.module.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Handler;

import com.b.connection.param.ConnectParam;
import com.pos.sdk.event.HandlerBinder;
import com.pos.sdk.module.device.reader.CardReader;
import com.pos.terminal.standin.TerminalStandIn;
import com.ralritro.api.AppConstants;
import com.ralritro.api.DeviceFactory;
import com.ralritro.api.DeviceManager;
import com.ralritro.api.module.common.keyboard.CardResult;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyboardDriverTest {
    private static final String MAC = "00:11:22:33:44:55";
    private final TerminalStandIn terminal = new TerminalStandIn();
    private final BlockingQueue<CardResult> results = new LinkedBlockingQueue<CardResult>();
    private final HandlerBinder<CardResult> binder = new HandlerBinder<CardResult>() {
        @Override
        public Handler getHandler() {
            return null;
        }

        @Override
        public void bind(CardResult result, Handler handler) {
            results.add(result);
        }
    };
    private DeviceManager device;

    @Before
    public void connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        terminal.attachBluetooth(MAC);
        device = ((DeviceFactory) Class.forName("com.melnonex.device.ServiceFactory").newInstance())
                .createDevice(app, new ConnectParam(MAC), null);
    }

    @After
    public void disconnect() {
        device.disconnect();
        terminal.close();
    }

    @Test
    public void waitsForTheKeyPressedAndReadsTypedData() throws Exception {
        CardReader keyboard = (CardReader) device.getModule(AppConstants.COMMON_KEYBOARD);
        terminal.press("\r");
        assertEquals(13, keyboard.waitForKey(3, TimeUnit.SECONDS));
        terminal.press("1234\r");
        keyboard.inputData(null, "Amount", "", 6, 0, 5, TimeUnit.SECONDS, binder);
        assertEquals("1234", new String(results.poll(5, TimeUnit.SECONDS).getData()));
    }

    @Test
    public void aCancelledInputLeavesTheKeysToTheNextInput() throws Exception {
        CardReader keyboard = (CardReader) device.getModule(AppConstants.COMMON_KEYBOARD);
        keyboard.inputData(null, "Amount", "", 6, 0, 30, TimeUnit.SECONDS, binder);
        for (long end = System.currentTimeMillis() + 5000; !terminal.display.shownText().equals("Amount")
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10); // the entry is on the terminal
        }
        keyboard.cancelInput();
        terminal.press("56\r");
        keyboard.inputData(null, "Amount", "", 6, 0, 5, TimeUnit.SECONDS, binder);
        assertNull(results.poll(5, TimeUnit.SECONDS).getData());
        assertEquals("56", new String(results.poll(5, TimeUnit.SECONDS).getData()));
    }
}
