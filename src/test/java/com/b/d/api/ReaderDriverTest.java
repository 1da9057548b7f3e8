package com.b.d.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.chinaums.umsicc.api.listener.CommunicationListener;
import com.chinaums.umsicc.api.listener.EmvL1CmdListener;
import com.chinaums.umsicc.api.param.TermParam;
import com.pos.terminal.standin.TerminalStandIn;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReaderDriverTest {
    private static final String MAC = "00:11:22:33:44:55";
    private final TerminalStandIn terminal = new TerminalStandIn();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<String>();
    private CommunicationImpl communication;
    private ReaderEmvL1Impl reader;

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        terminal.attachBluetooth(MAC);
        communication = new CommunicationImpl(app);
        reader = new ReaderEmvL1Impl(app);
        communication.a(recorder(CommunicationListener.class));
        reader.a(recorder(EmvL1CmdListener.class));
    }

    @After
    public void tearDown() throws Exception {
        communication.b();
        next();
        terminal.close();
    }

    /** A host listener that notes each callback with its arguments. */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            synchronized (heard) {
                heard.add(method.getName() + (args == null ? "()" : Arrays.toString(args)));
            }
            return null;
        }));
    }

    /** The next callback the host hears, as the host's main looper delivers it. */
    private String next() throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (heard) {
                if (!heard.isEmpty()) {
                    return heard.remove(0);
                }
            }
            Thread.sleep(10);
        }
        return "nothing";
    }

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
        assertArrayEquals(new byte[]{0x30, 0x31}, terminal.parameters.getValue(0x5F0E));
        reader.a(60);
        assertEquals("onTermParam[TermParam{24334=3031, 24384=0100}]", next());
    }

    @Test
    public void anInvalidAddressIsRefused() throws Exception {
        communication.a("00-11-22");
        assertEquals("onError[1, 蓝牙地址错误！]", next());
    }
}
