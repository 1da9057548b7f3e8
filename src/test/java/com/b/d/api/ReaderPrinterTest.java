package com.b.d.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.chinaums.umsicc.api.listener.CommunicationListener;
import com.chinaums.umsicc.api.listener.EmvL1CmdListener;
import com.chinaums.umsicc.api.param.print.MPosPrintLine;
import com.chinaums.umsicc.api.param.print.pix.BaseFontPix;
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
public class ReaderPrinterTest {
    private static final String MAC = "00:11:22:33:44:55";
    private final TerminalStandIn terminal = new TerminalStandIn();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<String>();
    private final List<MPosPrintLine> slip = Arrays.asList(new MPosPrintLine(0, 1, 1, "商户名称: 测试商户\n金额: 12.00"),
            new MPosPrintLine(0, 0, 2, "签名"));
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
        communication.a(MAC);
        next();
    }

    @After
    public void tearDown() throws Exception {
        communication.b();
        next();
        terminal.close();
    }

    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            synchronized (heard) {
                heard.add(method.getName() + (args == null ? "()" : Arrays.toString(args)));
            }
            return null;
        }));
    }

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
    public void readsTheStatusStopsAndSetsTheFont() throws Exception {
        reader.g();
        assertEquals("onGetPrinterStatu[NORMAL]", next());
        reader.f();
        assertEquals("onPrinterReady()", next());
        reader.a(new BaseFontPix());
        assertEquals("onPrinterEnd()", next());
    }

    @Test
    public void printsTwoCopiesWithTheTearPromptBetween() throws Exception {
        terminal.press("\r");
        reader.a(2, slip);
        assertEquals("onFinishAll()", next());
        List<String> lines = terminal.printer.lines;
        assertEquals(Arrays.asList("商户名称: 测试商户", "金额: 12.00", "签名"), lines.subList(1, 4));
        assertTrue(lines.get(4).endsWith("-SN0000123456 商户存根 MERCHANT COPY"));
        assertTrue(lines.get(lines.size() - 6).endsWith("-SN0000123456 持卡人存根 CARDHOLDER COPY"));
        assertTrue(terminal.keys.isEmpty());
    }

    @Test
    public void paperOutIsReportedAndNothingIsPrinted() throws Exception {
        terminal.printer.paper = 0;
        reader.g();
        assertEquals("onGetPrinterStatu[LACK_PAPER]", next());
        reader.a(1, slip);
        next();
        assertEquals(0, terminal.printer.lines.size());
    }
}
