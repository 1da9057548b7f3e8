package com.melnonex.cardreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Handler;

import com.b.connection.param.ConnectParam;
import com.pos.api.module.common.cardreader.CardReadResult;
import com.pos.sdk.ProcessTimeoutException;
import com.pos.sdk.event.EventData;
import com.pos.sdk.event.HandlerBinder;
import com.pos.terminal.standin.Card;
import com.pos.terminal.standin.TerminalStandIn;
import com.ralritro.api.AppConstants;
import com.ralritro.api.DeviceFactory;
import com.ralritro.api.DeviceManager;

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
public class CardReaderTest {
    private static final AppConstants[] READERS = {AppConstants.COMMON_SWIPER, AppConstants.COMMON_ICCARD, AppConstants.COMMON_NCCARD};
    private final TerminalStandIn terminal = new TerminalStandIn();
    private final BlockingQueue<EventData> results = new LinkedBlockingQueue<EventData>();
    private final HandlerBinder binder = new HandlerBinder() {
        @Override
        public Handler getHandler() {
            return null;
        }

        @Override
        public void bind(EventData event, Handler handler) {
            results.add(event);
        }
    };
    private DeviceManager device;
    private CardReader reader;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        terminal.attachBluetooth("00:11:22:33:44:55");
        DeviceFactory factory = (DeviceFactory) Class.forName("com.melnonex.device.ServiceFactory").newInstance();
        device = factory.createDevice(app, new ConnectParam("00:11:22:33:44:55"), binder);
        reader = (CardReader) device.getModule(AppConstants.COMMON_CARDREADER);
    }

    @After
    public void tearDown() {
        device.disconnect();
        terminal.close();
    }

    private CardReadResult next(long seconds) throws InterruptedException {
        return (CardReadResult) results.poll(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void waitsForACardAndTellsHowItWasPresented() throws Exception {
        reader.send(READERS, 10, TimeUnit.SECONDS, "card please", binder);
        assertNull(results.poll(300, TimeUnit.MILLISECONDS));
        terminal.cards.present(new Card().presented(Card.Presented.SWIPED));
        assertArrayEquals(new AppConstants[]{AppConstants.COMMON_SWIPER}, next(5).getAvailableModules());

        terminal.cards.present(new Card().presented(Card.Presented.INSERTED));
        reader.send(READERS, 10, TimeUnit.SECONDS, "card please", binder, 1);
        assertArrayEquals(new AppConstants[]{AppConstants.COMMON_ICCARD}, next(5).getAvailableModules());

        terminal.cards.present(new Card().presented(Card.Presented.TAPPED));
        reader.send(READERS, 10, TimeUnit.SECONDS, "card please", binder, true);
        assertArrayEquals(new AppConstants[]{AppConstants.COMMON_NCCARD}, next(5).getAvailableModules());
    }

    @Test
    public void aCardWaitTimesOut() throws Exception {
        reader.send(READERS, 1, TimeUnit.SECONDS, "card please", binder);
        CardReadResult result = next(10);
        assertTrue(result.isFailed());
        assertTrue(result.getError() instanceof ProcessTimeoutException);
    }

    @Test
    public void aCardWaitIsCancelled() throws Exception {
        reader.send(READERS, 60, TimeUnit.SECONDS, "card please", binder);
        assertNull(results.poll(300, TimeUnit.MILLISECONDS));
        int aborts = terminal.abandons.get();
        reader.connect();
        assertTrue(next(5).isUserCanceled());
        assertTrue(terminal.abandons.get() > aborts);
    }
}
