package com.melnonex.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.usb.UsbManager;

import com.b.connection.param.ConnectParam;
import com.b.sdk.LinkClosedEvent;
import com.pos.sdk.event.EventData;
import com.pos.sdk.event.HandlerBinder;
import com.pos.terminal.standin.ShadowTerminalUsbConnection;
import com.pos.terminal.usb.UsbDescriptorSource;
import com.ralritro.api.AppConstants;
import com.ralritro.api.ModuleHost;
import com.ralritro.api.DeviceFactory;
import com.ralritro.api.DeviceFailureException;
import com.ralritro.api.DeviceManager;
import com.ralritro.api.response.CommandResponse;
import com.ralritro.device.BatteryState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTerminalUsbConnection.class)
public class ServiceFactoryTest extends ModuleHost {
    private final List<EventData> linkEvents = new ArrayList<EventData>();
    private final HandlerBinder binder = into(linkEvents);
    private final Application app = RuntimeEnvironment.getApplication();

    /** The factory as the drivers load it: by name. */
    private DeviceManager connect(String mac) throws Exception {
        DeviceFactory factory = (DeviceFactory) Class.forName("com.melnonex.device.ServiceFactory").newInstance();
        // Assigning to the inherited device field lets the shared teardown disconnect it after
        // each test.
        device = factory.createDevice(app, new ConnectParam(mac).setReconnect(true), binder);
        return device;
    }

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    }

    @Test
    public void connectsOverBluetoothWithEveryModuleRegistered() throws Exception {
        terminal.attachBluetooth(MAC);
        connect(MAC);
        assertTrue(device.isConnected());
        // There is one type per AppConstants value, and each module reports the very id it was
        // fetched by.
        assertEquals(AppConstants.values().length, device.getTypes().length);
        for (AppConstants id : AppConstants.values()) {
            assertEquals(id, device.getModule(id).getModuleType());
        }
    }

    @Test
    public void connectsOverUsb() throws Exception {
        terminal.batteryLevel = "64";
        terminal.attachUsb((UsbManager) app.getSystemService(Context.USB_SERVICE));
        DeviceFactory factory = (DeviceFactory) Class.forName("com.melnonex.device.ServiceFactory").newInstance();
        // The same factory takes a UsbDescriptorSource in place of a Bluetooth ConnectParam.
        device = factory.createDevice(app, new UsbDescriptorSource(), binder);
        assertEquals("64", device.getBatteryLevel());
    }

    @Test
    public void readsBatteryAndPowerState() throws Exception {
        terminal.batteryLevel = "42";
        terminal.charging = 1;
        terminal.attachBluetooth(MAC);
        connect(MAC);
        assertEquals("42", device.getBatteryLevel());
        BatteryState power = device.getBatteryEntity();
        assertEquals("42", power.getLevel());
        // The terminal's charging flag 1 reads back as getCharging 1, while USB power, never set,
        // reads 0.
        assertEquals(1, power.getCharging());
        assertEquals(0, power.getUsbPowered());
    }

    @Test
    public void writesParametersAndReadsThemBack() throws Exception {
        terminal.attachBluetooth(MAC);
        connect(MAC);
        CommandResponse parameters = new CommandResponse();
        parameters.put(0xDF01, new byte[]{0x12, 0x34});
        parameters.put(0x9F1A, new byte[]{0x01, 0x56});
        device.setParams(parameters);
        // The tags are read in a different order from the one they were written in, and each value
        // comes back under its own tag.
        CommandResponse read = device.getParams(0x9F1A, 0xDF01);
        assertArrayEquals(new byte[]{0x12, 0x34}, read.getValue(0xDF01));
        assertArrayEquals(new byte[]{0x01, 0x56}, read.getValue(0x9F1A));
    }

    @Test
    public void theBinderHearsTheLinkClose() throws Exception {
        terminal.attachBluetooth(MAC);
        connect(MAC);
        device.disconnect();
        assertFalse(device.isConnected());
        // Exactly one event reaches the binder on disconnect, and it is the link-closed event.
        assertEquals(1, linkEvents.size());
        assertTrue(linkEvents.get(0) instanceof LinkClosedEvent);
    }

    @Test
    public void anInvalidAddressIsRefused() throws Exception {
        try {
            connect("00-11-22");
            fail();
        } catch (IllegalArgumentException expected) {
            // The malformed address is refused with an IllegalArgumentException before any link
            // event is sent.
            assertTrue(linkEvents.isEmpty());
        }
    }

    @Test
    public void aFailedConnectIsReported() throws Exception {
        // The terminal is gone: the socket every caller gets is closed, so connecting fails.
        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC).createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
        try {
            connect(MAC);
            fail();
        } catch (DeviceFailureException expected) {
            // The IOException from the closed socket reaches the caller as the cause of a
            // DeviceFailureException.
            assertTrue(expected.getCause() instanceof IOException);
        }
    }
}
