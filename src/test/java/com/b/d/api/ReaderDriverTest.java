/*
 * Checks the reader driver's link and setup calls through ReaderHost. Each call is followed by
 * next(), which returns the first callback heard as name[arguments], so calls and next() must be
 * paired in order.
 */
package com.b.d.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.chinaums.umsicc.api.param.TermParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReaderDriverTest extends ReaderHost {
    @Test
    public void connectsAndDisconnectsOverBluetooth() throws Exception {
        communication.a(MAC);
        assertEquals("onOpenBlueDeviceSucc()", next());
        communication.b();
        assertEquals("onDisconnectBlueDeviceSucc()", next());
    }

    @Test
    public void bringsTheReaderToIdle() throws Exception {
        communication.a(MAC);
        next();
        reader.a();
        assertEquals("onInit()", next());
    }

    @Test
    public void writesTerminalParametersAndReadsThemBack() throws Exception {
        communication.a(MAC);
        next();
        TermParam param = new TermParam();
        param.getTermParam().put(0x5F0E, "3031");
        param.getTermParam().put(0x5F40, "0100");
        reader.a(60, param);
        assertEquals("onReset()", next());
        // The hex string "3031" given for 0x5F0E is stored in the terminal's parameters as the two
        // bytes 0x30 0x31.
        assertArrayEquals(new byte[]{0x30, 0x31}, terminal.parameters.getValue(0x5F0E));
        reader.a(60);
        // TermParam prints its tags in decimal: 0x5F0E is 24334 and 0x5F40 is 24384.
        assertEquals("onTermParam[TermParam{24334=3031, 24384=0100}]", next());
    }

    @Test
    public void anInvalidAddressIsRefused() throws Exception {
        communication.a("00-11-22");
        // An address with dashes and only three groups is answered with error code 1 and a
        // message.
        assertEquals("onError[1, 蓝牙地址错误！]", next());
    }
}
