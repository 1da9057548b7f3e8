package com.ralritro.impl.module.devicemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.b.connection.param.ConnectParam;
import com.pos.sdk.module.impl.manager.ResultCode;
import com.pos.terminal.standin.TerminalStandIn;
import com.ralritro.api.AppConstants;
import com.ralritro.api.DeviceFactory;
import com.ralritro.api.DeviceManager;
import com.ralritro.device.DeviceController;
import com.ralritro.device.ProcessRequest;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerDriverTest {
    private static final String MAC = "00:11:22:33:44:55";
    private final TerminalStandIn terminal = new TerminalStandIn();
    private DeviceManager device;
    private DeviceController manager;

    @Before
    public void connect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        terminal.attachBluetooth(MAC);
        device = ((DeviceFactory) Class.forName("com.melnonex.device.ServiceFactory").newInstance())
                .createDevice(app, new ConnectParam(MAC), null);
        manager = (DeviceController) device.getModule(AppConstants.COMMON_DEVICEMANAGER);
    }

    @After
    public void disconnect() {
        device.disconnect();
        terminal.close();
    }

    @Test
    public void setsAndReadsTheDate() throws Exception {
        Date set = new SimpleDateFormat("yyyyMMddHHmmss").parse("20240229235958");
        manager.setDate(set);
        long passed = manager.getDate().getTime() - set.getTime();
        assertTrue(passed >= 0 && passed < 3000);
    }

    @Test
    public void setsThePosition() {
        manager.setPosition(10, 20, 300, 400);
        assertArrayEquals(new int[]{10, 20, 300, 400}, terminal.system.position);
    }

    @Test
    public void upgradesFirmwareInBlocks() {
        byte[] image = new byte[2500];
        new Random(8).nextBytes(image);
        terminal.system.image = image;
        for (int from = 0; from < image.length; from += 1024) {
            manager.process(from == 0 ? ProcessRequest.START : ProcessRequest.UPDATING,
                    Arrays.copyOfRange(image, from, Math.min(from + 1024, image.length)));
        }
        assertEquals(ResultCode.SUCCESS, manager.process(ProcessRequest.END, null).getResultCode());
        assertArrayEquals(image, terminal.system.installed);
    }
}
