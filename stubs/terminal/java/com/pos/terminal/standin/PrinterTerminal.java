// Part of the terminal stand-in (test scope): the printer: what was printed and the paper.
package com.pos.terminal.standin;

import static com.pos.terminal.standin.TerminalStandIn.OK;
import static com.pos.terminal.standin.TerminalStandIn.field;
import static com.pos.terminal.standin.TerminalStandIn.message;
import static com.pos.terminal.standin.TerminalStandIn.status;

import com.pos.driver.command.print.PrinterStatusRequest;
import com.pos.driver.command.print.PrintRequest;
import com.pos.driver.command.print.PrintLineRequest;
import com.pos.driver.command.print.FontRequest;
import com.pos.driver.command.print.PrintStatusResponse;
import com.pos.impl.protocol.printer.ClearBufferRequest;
import com.pos.impl.protocol.printer.ContrastRequest;
import com.pos.impl.protocol.printer.LayoutRequest;
import com.pos.impl.protocol.printer.PrintModeRequest;
import com.pos.impl.protocol.printer.SpeedRequest;
import com.pos.impl.protocol.printer.StatusResponse;
import com.pos.sdk.util.ByteConverter;
import com.ralritro.print.Dimension;
import com.ralritro.print.Layout;
import com.ralritro.print.FontSize;
import com.ralritro.print.PrintMode;
import com.ralritro.print.PrinterState;
import com.ralritro.print.Region;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PrinterTerminal {
    /** Dots on a printed line, and the dot rows of paper that one line of text takes. */
    static final int LINE_DOTS = 384;
    static final int TEXT_HEIGHT = 24;
    private static final String NORMAL = "00";
    private static final String NO_PAPER = "04";

    private final TerminalStandIn terminal;
    /** The text lines printed, decoded from GBK. */
    public final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
    /** The bitmap rows printed, one 384-dot line each: '#' a black dot, '.' a white one. */
    public final List<String> rows = Collections.synchronizedList(new ArrayList<String>());
    /** Dot rows of paper left; a test sets it (0: out of paper). */
    public volatile int paper = Integer.MAX_VALUE;
    /** The print settings last set. */
    public volatile int contrast;
    public volatile int speed;
    public volatile PrintMode mode;
    public volatile Layout layout;
    /** The font last set: for which characters, in which direction, and its size. */
    public volatile Region fontRegion;
    public volatile Dimension fontDimension;
    public volatile FontSize fontSize;
    /** Bitmap rows still to come after an "*image ALIGN W*H" script line, and their width in dots. */
    private int imageRows;
    private int imageWidth;

    PrinterTerminal(TerminalStandIn terminal) {
        this.terminal = terminal;
        terminal.on(ClearBufferRequest.class, request -> status(OK));
        terminal.on(PrinterStatusRequest.class, request -> message(StatusResponse.class,
                paper > 0 ? PrinterState.NORMAL : PrinterState.OUTOF_PAPER));
        terminal.on(ContrastRequest.class, request -> {
            contrast = field(request, "contrast");
            return status(OK);
        });
        terminal.on(SpeedRequest.class, request -> {
            speed = field(request, "speed");
            return status(OK);
        });
        terminal.on(PrintModeRequest.class, request -> {
            mode = field(request, "mode");
            return status(OK);
        });
        terminal.on(LayoutRequest.class, request -> {
            layout = field(request, "layout");
            return status(OK);
        });
        terminal.on(FontRequest.class, request -> {
            fontRegion = field(request, "region");
            fontDimension = field(request, "dimension");
            fontSize = field(request, "format");
            return status(OK);
        });
        // One line of text after ESC 'P' 'Z' and its length byte.
        terminal.on(PrintLineRequest.class, request -> {
            byte[] data = field(request, "data");
            if (!feed(TEXT_HEIGHT)) {
                return status(NO_PAPER);
            }
            lines.add(new String(data, 4, data[3] & 0xFF, Charset.forName("GBK")));
            return status(OK);
        });
        terminal.on(PrintRequest.class, request -> {
            byte[] data = field(request, "data");
            boolean printed = TerminalStandIn.<Byte>field(request, "header") == 'M' ? printRows(data)
                    : imageRows > 0 ? printImage(data) : printText(new String(data, Charset.forName("GBK")));
            return message(PrintStatusResponse.class, printed ? NORMAL : NO_PAPER);
        });
    }

    /**
     * Prints the text line by line while the paper lasts. Lines of the print script are carried
     * out: "!hz"/"!asc" set the font (nothing printed), "*text ALIGN TEXT" prints the text and
     * "*feedline N" feeds N empty lines, "*image ALIGN W*H data:..." announces the W*H bitmap
     * whose rows come next, packed bits without a header; any other line prints as it is.
     */
    private boolean printText(String text) {
        for (String line : text.split("\n")) {
            String[] command = line.trim().split(" ", 3);
            int count = 1;
            if (command[0].startsWith("!")) {
                continue;
            } else if (command[0].equals("*text")) {
                line = command.length > 2 ? command[2] : "";
            } else if (command[0].equals("*feedline")) {
                line = "";
                count = Integer.parseInt(command[1]);
            } else if (command[0].equals("*image") && line.contains(" data:")) {
                String[] size = command[2].split(" ")[0].split("\\*");
                imageWidth = Integer.parseInt(size[0]);
                imageRows = Integer.parseInt(size[1]);
                continue;
            }
            for (int i = 0; i < count; i++) {
                if (!feed(TEXT_HEIGHT)) {
                    return false;
                }
                lines.add(line);
            }
        }
        return true;
    }

    /** Prints raster rows after their header: width, rows and left offset, each 4 digits in 2 bytes. */
    private boolean printRows(byte[] data) {
        int width = Integer.parseInt(ByteConverter.toHexString(Arrays.copyOfRange(data, 0, 2)));
        int count = Integer.parseInt(ByteConverter.toHexString(Arrays.copyOfRange(data, 2, 4)));
        int offset = Integer.parseInt(ByteConverter.toHexString(Arrays.copyOfRange(data, 4, 6)));
        return printRows(data, 6, width, count, offset);
    }

    /** Prints the rows of an announced image that this block holds (a line feed may end it). */
    private boolean printImage(byte[] data) {
        int count = Math.min(imageRows, data.length / ((imageWidth + 7) / 8));
        imageRows -= count;
        return printRows(data, 0, imageWidth, count, 0);
    }

    private boolean printRows(byte[] data, int start, int width, int count, int offset) {
        int bytesPerRow = (width + 7) / 8;
        for (int y = 0; y < count; y++) {
            if (!feed(1)) {
                return false;
            }
            StringBuilder row = new StringBuilder();
            for (int x = -offset; x < LINE_DOTS - offset; x++) {
                boolean black = x >= 0 && x < width
                        && (data[start + y * bytesPerRow + x / 8] & (0x80 >> (x % 8))) != 0;
                row.append(black ? '#' : '.');
            }
            rows.add(row.toString());
        }
        return true;
    }

    /** Takes dot rows of paper; when too little is left the paper runs out. */
    private synchronized boolean feed(int height) {
        if (paper < height) {
            paper = 0;
            return false;
        }
        paper -= height;
        return true;
    }
}
