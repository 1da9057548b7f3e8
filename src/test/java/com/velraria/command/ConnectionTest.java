package com.velraria.command;

import static com.pos.terminal.standin.TerminalStandIn.message;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;

import com.b.connection.param.ConnectParam;
import com.melnonex.device.command.system.BatteryInfo;
import com.melnonex.device.command.system.BatteryInfoRequest;
import com.melnonex.device.command.system.TagListRequest;
import com.melnonex.device.command.system.TagListResponse;
import com.pos.sdk.ProcessTimeoutException;
import com.pos.sdk.event.HandlerBinder;
import com.pos.sdk.util.ByteConverter;
import com.melnonex.core.descriptor.ServiceDescriptor;
import com.pos.terminal.usb.LegacyServiceDescriptor;
import com.pos.terminal.usb.UsbDescriptorSource;
import com.pos.terminal.standin.ShadowTerminalUsbConnection;
import com.pos.terminal.standin.TerminalStandIn;
import com.ralritro.api.NativeDeviceException;
import com.velraria.protocol.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTerminalUsbConnection.class)
public class ConnectionTest {
    private static final String MAC = "00:11:22:33:44:55";
    private final TerminalStandIn terminal = new TerminalStandIn();
    private CommandManager manager;

    private CommandManager bluetooth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        terminal.attachBluetooth(MAC);
        manager = new CommandManager(new ServiceDescriptor("bt").createConnection(app, new ConnectParam(MAC)));
        return manager;
    }

    @After
    public void tearDown() {
        // Null when a test fails or ends before it builds a manager.
        if (manager != null) {
            manager.stop();
        }
        terminal.close();
    }

    @Test
    public void requestsGetTheirRepliesOverUsb() {
        terminal.parameters.put(0x9F02, new byte[]{(byte) 0x9F, 0x03});
        Context context = RuntimeEnvironment.getApplication();
        terminal.attachUsb((UsbManager) context.getSystemService(Context.USB_SERVICE));
        manager = new CommandManager(new LegacyServiceDescriptor("usb").createConnection(context, new UsbDescriptorSource()));
        // send returns a Response, and a TagListRequest is answered with a TagListResponse, hence
        // the cast.
        TagListResponse tags = (TagListResponse) manager.send(new TagListRequest(new int[]{0x9F02}));
        assertArrayEquals(new byte[]{(byte) 0x9F, 0x03}, tags.getResponse().getValue(0x9F02));
    }

    @Test
    public void framesFollowTheLayoutAndRepliesFindTheirRequestBySerial() throws Exception {
        CommandManager device = bluetooth();
        device.send(new TagListRequest(new int[]{0x9F02}));
        byte[] frame = terminal.frames.get(0);
        // STX, LEN 0009 (BCD), CMD 0102, '/', serial, body (length 0003 and one tag), ETX, LRC
        assertEquals("0200090102", ByteConverter.toHexString(frame).substring(0, 10));
        // Byte 5 is the '/' between the command code and the one-byte serial.
        assertEquals('/', frame[5]);
        // Characters 14-26 are bytes 7-12: body length 0003, the three body bytes ending in tag
        // 9F02, then ETX 03. LEN 0009 counts CMD (2), '/' (1), serial (1) and the body with its
        // length (5).
        assertEquals("0003009F0203", ByteConverter.toHexString(frame).substring(14, 26));
        // The LRC is the XOR of every byte after STX up to and including ETX, and it is stored as
        // the last byte.
        byte lrc = 0;
        for (int i = 1; i < frame.length - 1; i++) {
            lrc ^= frame[i];
        }
        assertEquals(lrc, frame[frame.length - 1]);

        // Replies are held until two requests are pending. The two sends are then in flight
        // together, so each reply must be matched by its serial rather than by arrival order.
        terminal.holdReplies(2);
        Response[] replies = new Response[2];
        Thread first = new Thread(() -> replies[0] = device.send(new TagListRequest(new int[0])));
        Thread second = new Thread(() -> replies[1] = device.send(new BatteryInfoRequest()));
        first.start();
        second.start();
        first.join();
        second.join();
        assertTrue(replies[0] instanceof TagListResponse);
        assertEquals("80", ((BatteryInfo) replies[1]).getBatteryLevel());
    }

    @Test
    public void aFrameWithABadLrcIsDropped() throws Exception {
        CommandManager device = bluetooth();
        // The next reply goes out with a wrong LRC and is dropped. The send waits out its 500 ms
        // and fails, and the following send must succeed, which shows the link still works.
        terminal.corruptNextLrc();
        Response response = device.send(new BatteryInfoRequest(), 500, TimeUnit.MILLISECONDS);
        assertFalse(response.isSuccess());
        assertTrue(device.send(new BatteryInfoRequest()).isSuccess());
    }

    @Test
    public void progressRepliesReachTheBinderBeforeTheFinalReply() throws Exception {
        // The reply to a battery request is a PROGRESS message followed by an OK message, and each
        // carries its text in the battery level field.
        terminal.on(BatteryInfoRequest.class, request -> new TerminalStandIn.Reply()
                .then(TerminalStandIn.PROGRESS, message(BatteryInfo.class, "insert card", 0, 0))
                .then(TerminalStandIn.OK, message(BatteryInfo.class, "done", 0, 0)));
        CommandManager device = bluetooth();
        List<String> names = new ArrayList<String>();
        // Events are posted to the main looper. Robolectric runs posted work only when the looper
        // is idled, so the loop below has to idle it.
        Handler main = new Handler(Looper.getMainLooper());
        device.sendAsync(new BatteryInfoRequest(), new HandlerBinder<ResultEvent>() {
            @Override
            public Handler getHandler() {
                return main;
            }

            @Override
            public void bind(ResultEvent event, Handler handler) {
                names.add(((BatteryInfo) event.getResult()).getBatteryLevel());
            }
        });
        // Up to 200 rounds of 10 ms, idling the main looper each time, and ending early once both
        // events have arrived.
        for (int i = 0; i < 200 && names.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The progress event must reach the binder before the final one.
        assertEquals(java.util.Arrays.asList("insert card", "done"), names);
    }

    @Test
    public void deviceStatusCodesBecomeFailures() throws Exception {
        // A reply carrying status 06 must give a failed Response whose error is a
        // NativeDeviceException with that code.
        terminal.on(BatteryInfoRequest.class, request -> TerminalStandIn.status("06"));
        CommandManager device = bluetooth();
        Response refused = device.send(new BatteryInfoRequest());
        assertFalse(refused.isSuccess());
        assertEquals("06", ((NativeDeviceException) refused.getError()).getNativeCode());

        terminal.on(BatteryInfoRequest.class, request -> TerminalStandIn.status(TerminalStandIn.DEVICE_TIMEOUT));
        assertTrue(device.send(new BatteryInfoRequest()).getError() instanceof ProcessTimeoutException);
    }

    @Test
    public void aSendOnAClosedConnectionFails() throws Exception {
        // Calls the Connection directly through the session. A send after close must return a
        // failed Response, and the test does not catch an exception.
        Connection connection = bluetooth().getSession().connection;
        connection.close();
        assertFalse(connection.send(new BatteryInfoRequest(), 1000).isSuccess());
    }

    @Test
    public void anUnansweredRequestEndsAtItsTimeout() throws Exception {
        terminal.on(BatteryInfoRequest.class, request -> TerminalStandIn.NO_ANSWER);
        CommandManager device = bluetooth();
        long start = System.currentTimeMillis();
        Response response = device.send(new BatteryInfoRequest(), 300, TimeUnit.MILLISECONDS);
        // The command's wait and the connection's run out together: either ends it as failed.
        assertFalse(response.isSuccess());
        // The 300 ms timeout has to end the wait, well within 2 seconds.
        assertTrue(System.currentTimeMillis() - start < 2000);
    }
}
