/*
 * Drives the common printer through the PrinterDriver that ModuleHost's connect hands back. Each
 * call is checked against what the terminal's printer records: text lines, bitmap rows as strings
 * of '#' and '.', contrast, speed, font and paper left. setUp connects before every test, so each
 * test starts with a fresh driver. A test sets terminal state first (paper left, a fixed
 * response), then makes the call under test and reads the recorded state back.
 */
package com.b.a.b.printer;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.pos.driver.command.print.PrintRequest;
import com.pos.driver.command.print.PrintStatusResponse;
import com.pos.terminal.standin.TerminalStandIn;
import com.ralritro.api.AppConstants;
import com.ralritro.api.ModuleHost;
import com.ralritro.print.Dimension;
import com.ralritro.print.FontSize;
import com.ralritro.print.PrintStatus;
import com.ralritro.print.PrinterDriver;
import com.ralritro.print.PrinterState;
import com.ralritro.print.Region;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrinterServiceTest extends ModuleHost {
    private PrinterDriver printer;

    @Before
    public void setUp() throws Exception {
        // The second argument is passed as null; every test uses only the driver obtained here.
        printer = connect(AppConstants.COMMON_PRINTER, null);
    }

    /** A 200-dot-wide image whose left half is black. */
    private static Bitmap halfBlack(int height) {
        Bitmap bitmap = Bitmap.createBitmap(200, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < 200; x++) {
                // Columns 0 to 99 are black and 100 to 199 white, so every row has exactly 100
                // black dots.
                bitmap.setPixel(x, y, x < 100 ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** A printed row of the image: centred on the 384-dot line. */
    private static String centredRow() {
        char[] row = new char[384];
        Arrays.fill(row, '.');
        // A 384-dot line leaves (384 - 200) / 2 = 92 dots of margin to centre the 200-dot image.
        // Its 100 black dots then fill columns 92 to 191, since the end index 192 of fill is
        // exclusive.
        Arrays.fill(row, 92, 192, '#');
        return new String(row);
    }

    @Test
    public void printsChineseTextAndAnImage() throws Exception {
        printer.clearBuffer();
        printer.setContrast(3);
        printer.setSpeed(2);
        // The text ends in a newline, yet the recorded lines checked below hold only the two
        // lines, with no empty third.
        assertEquals(PrintStatus.NORMAL, printer.printText("签购单 商户存根\n金额: 12.00\n", 60, TimeUnit.SECONDS));
        assertEquals(PrintStatus.NORMAL, printer.printBitmap(halfBlack(30), 60, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("签购单 商户存根", "金额: 12.00"), terminal.printer.lines);
        assertEquals(30, terminal.printer.rows.size());
        // All 30 rows must equal the same centred row, so the set built from them has exactly one
        // member.
        assertEquals(Collections.singleton(centredRow()), new HashSet<String>(terminal.printer.rows));
        assertEquals(3, terminal.printer.contrast);
        assertEquals(2, terminal.printer.speed);
    }

    @Test
    public void setsTheFontAndPrintsLines() {
        printer.setFont(Region.CHINESE, Dimension.HEIGHT, FontSize.DOUBLE);
        printer.printLine("金额: 12.00", 60, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(Region.CHINESE, Dimension.HEIGHT, FontSize.DOUBLE),
                Arrays.asList(terminal.printer.fontRegion, terminal.printer.fontDimension, terminal.printer.fontSize));
        assertEquals(Collections.singletonList("金额: 12.00"), terminal.printer.lines);
    }

    @Test
    public void readsThePrinterStatusIncludingOutOfPaper() {
        assertEquals(PrinterState.NORMAL, printer.readStatus());
        // With the paper count at 0, the status read changes without any print in between.
        terminal.printer.paper = 0;
        assertEquals(PrinterState.OUTOF_PAPER, printer.readStatus());
    }

    @Test
    public void paperRunsOutDuringAPrint() {
        // There are 40 rows of paper for a 60-row image, so only 40 rows are recorded and the
        // print reports OUTOF_PAPER.
        terminal.printer.paper = 40;
        assertEquals(PrintStatus.OUTOF_PAPER, printer.printBitmap(halfBlack(60), 60, TimeUnit.SECONDS));
        assertEquals(40, terminal.printer.rows.size());
        assertEquals(PrinterState.OUTOF_PAPER, printer.readStatus());
        // Once out of paper, later text is refused outright and no line is recorded.
        assertEquals(PrintStatus.OUTOF_PAPER, printer.printText("交易成功", 60, TimeUnit.SECONDS));
        assertEquals(0, terminal.printer.lines.size());
    }

    @Test
    public void aStatusThePrinterDoesNotListIsACommonError() {
        // Every PrintRequest is answered with a PrintStatusResponse carrying "03", which the
        // driver must report as COMMONERROE.
        terminal.on(PrintRequest.class, request -> TerminalStandIn.message(PrintStatusResponse.class, "03"));
        assertEquals(PrintStatus.COMMONERROE, printer.printText("交易成功", 60, TimeUnit.SECONDS));
    }
}
