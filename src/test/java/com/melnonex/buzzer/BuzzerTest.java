package com.melnonex.buzzer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.b.connection.param.ConnectParam;
import com.pos.sdk.driver.device.command.DeviceCommand;
import com.pos.terminal.standin.TerminalStandIn;
import com.ralritro.api.AppConstants;
import com.ralritro.api.DeviceFactory;
import com.ralritro.api.DeviceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuzzerTest {
    private static final String MAC = "00:11:22:33:44:55";
    private final TerminalStandIn terminal = new TerminalStandIn();
    private DeviceManager device;

    @After
    public void disconnect() {
        device.disconnect();
        terminal.close();
    }

    @Test
    public void beepsWithItsPattern() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        terminal.attachBluetooth(MAC);
        device = ((DeviceFactory) Class.forName("com.melnonex.device.ServiceFactory").newInstance())
                .createDevice(app, new ConnectParam(MAC), null);
        ((DeviceCommand) device.getModule(AppConstants.COMMON_BUZZER)).configure(2, 3, 200, 100);
        assertEquals(2, terminal.display.beeps);
        assertEquals(400, terminal.display.beepMillis);
    }
}
