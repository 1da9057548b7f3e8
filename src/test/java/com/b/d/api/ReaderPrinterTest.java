/*
 * Prints a slip through the reader's printer calls and checks the lines the terminal's printer
 * records; connect() runs before every test. The slip's first MPosPrintLine holds a newline and is
 * recorded as two lines.
 */
package com.b.d.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chinaums.umsicc.api.param.print.MPosPrintLine;
import com.chinaums.umsicc.api.param.print.pix.BaseFontPix;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReaderPrinterTest extends ReaderHost {
    private final List<MPosPrintLine> slip = Arrays.asList(new MPosPrintLine(0, 1, 1, "商户名称: 测试商户\n金额: 12.00"),
            new MPosPrintLine(0, 0, 2, "签名"));

    @Before
    public void setUp() throws Exception {
        connect();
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
        // A carriage return is queued before the two-copy print. The test expects it consumed by
        // the end, since the key queue must be empty afterwards.
        terminal.press("\r");
        reader.a(2, slip);
        assertEquals("onFinishAll()", next());
        List<String> lines = terminal.printer.lines;
        assertEquals(Arrays.asList("商户名称: 测试商户", "金额: 12.00", "签名"), lines.subList(1, 4));
        assertTrue(lines.get(4).endsWith("-SN0000123456 商户存根 MERCHANT COPY"));
        // The cardholder-copy footer is the sixth line from the end.
        assertTrue(lines.get(lines.size() - 6).endsWith("-SN0000123456 持卡人存根 CARDHOLDER COPY"));
        assertTrue(terminal.keys.isEmpty());
    }

    @Test
    public void paperOutIsReportedAndNothingIsPrinted() throws Exception {
        // With the paper count at 0, the status reads LACK_PAPER. The print then fails with error
        // 0 and records no line.
        terminal.printer.paper = 0;
        reader.g();
        assertEquals("onGetPrinterStatu[LACK_PAPER]", next());
        reader.a(1, slip);
        assertEquals("onError[0, 打印出现错误]", next());
        assertEquals(0, terminal.printer.lines.size());
    }
}
