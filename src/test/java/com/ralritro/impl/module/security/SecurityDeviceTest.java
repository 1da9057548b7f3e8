package com.ralritro.impl.module.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.b.connection.param.ConnectParam;
import com.pos.terminal.standin.TerminalStandIn;
import com.ralritro.api.AppConstants;
import com.ralritro.api.DeviceFactory;
import com.ralritro.api.DeviceManager;
import com.ralritro.api.DeviceStateInfo;
import com.ralritro.info.ByteArrayPair;
import com.ralritro.info.DeviceInfo;
import com.ralritro.info.DeviceSession;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurityDeviceTest {
    private static final String MAC = "00:11:22:33:44:55";
    private final TerminalStandIn terminal = new TerminalStandIn();
    private DeviceManager device;

    @After
    public void disconnect() {
        device.disconnect();
        terminal.close();
    }

    @Test
    public void readsTerminalAndDeviceInfoAndAuthenticatesTheTerminal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        terminal.attachBluetooth(MAC);
        device = ((DeviceFactory) Class.forName("com.melnonex.device.ServiceFactory").newInstance())
                .createDevice(app, new ConnectParam(MAC), null);
        DeviceSession security = (DeviceSession) device.getModule(AppConstants.COMMON_SECURITY);

        DeviceInfo info = security.getDeviceInfo();
        assertEquals(terminal.system.csn, info.getCsn());
        assertEquals("FFFF0000000001E0", info.getPinKsn());
        assertEquals("FFFF0000000003E0", info.getPbocKsn());
        assertEquals(terminal.system.model, info.getBootLoaderVersion());
        DeviceStateInfo state = security.getStateInfo();
        assertEquals(terminal.system.sn, state.getSn());
        assertTrue(state.isSupportLcd());
        assertFalse(state.isSupportAudio());

        byte[] challenge = security.getChallenge();
        ByteArrayPair answer = security.authenticate(challenge);
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(terminal.system.authKey, "DESede"));
        assertArrayEquals(challenge, cipher.doFinal(answer.getFirst()));
    }
}
