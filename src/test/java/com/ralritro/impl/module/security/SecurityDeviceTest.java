package com.ralritro.impl.module.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pos.sdk.util.TestCipher;
import com.ralritro.api.AppConstants;
import com.ralritro.api.ModuleHost;
import com.ralritro.api.DeviceStateInfo;
import com.ralritro.info.ByteArrayPair;
import com.ralritro.info.DeviceInfo;
import com.ralritro.info.SecurityController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityDeviceTest extends ModuleHost {
    @Test
    public void readsTerminalAndDeviceInfoAndAuthenticatesTheTerminal() throws Exception {
        SecurityController security = connect(AppConstants.COMMON_SECURITY, null);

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
        // Only the first element of the answer is checked: TestCipher.decrypt with authKey must
        // give back the exact challenge.
        assertArrayEquals(challenge, TestCipher.decrypt(terminal.system.authKey, answer.getFirst()));
    }
}
