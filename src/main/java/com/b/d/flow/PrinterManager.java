/*
 * Turns receipt lines into printer command text and sends it to the printer module of the stored
 * ReaderDevice. printPages hands the work to a thread pool, where PrintPagesTask fills the shared
 * buffer through appendCommand and each chunk is sent by sendToPrinter. Between copies,
 * promptTearPaper and pauseBeforeNext coordinate two pool threads through lock. Requests for
 * status, stop and font settings answer through the device's EMV command holder.
 */
package com.b.d.flow;

import android.util.Log;

import com.ralritro.api.AppConstants;
import com.ralritro.print.PrintStatus;
import com.ralritro.print.PrinterDriver;
import com.ralritro.print.PrinterState;
import com.ralritro.info.DeviceInfo;
import com.ralritro.info.SecurityController;
import com.pos.sdk.util.ByteConverter;
import com.chinaums.umsicc.api.listener.EmvL1CmdListener;
import com.chinaums.umsicc.api.param.print.MPosPrintLine;
import com.chinaums.umsicc.api.param.print.pix.BaseFontPix;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Single printer front end that builds printer command text in buffer and sends it in chunks.
 * Every method reads device, so setDevice must run before any print or status call.
 */
public class PrinterManager {

    ReaderDevice device;

    /**
     * With five threads, a print job and its tear-paper prompt can run at the same time; every
     * printPages call shares this pool.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);
    private static PrinterManager instance;
    private static final String TAG = "PrinterManager";

    /**
     * A failure is only printed, so the caller then receives no callback at all.
     */
    public void stopPrinting() {
        try {
            PrinterDriver printerDriver = (PrinterDriver) device.getDeviceManager().getModule(AppConstants.COMMON_PRINTER);
            printerDriver.clearBuffer();
            device.getEmvCmdHolder().onPrinterReady();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryStatus() {
        try {
            PrinterDriver printerDriver = (PrinterDriver) device.getDeviceManager().getModule(AppConstants.COMMON_PRINTER);
            PrinterState state = printerDriver.readStatus();
            EmvL1CmdListener.PrinterStatus resp = null;
            // States other than normal, out of paper and busy are reported as OTHER; a null state
            // throws and goes to onError.
            switch (state) {
                case NORMAL:
                    resp = EmvL1CmdListener.PrinterStatus.NORMAL;
                    break;
                case OUTOF_PAPER:
                    resp = EmvL1CmdListener.PrinterStatus.LACK_PAPER;
                    break;
                case BUSY:
                    resp = EmvL1CmdListener.PrinterStatus.BUSY;
                    break;
                default:
                    resp = EmvL1CmdListener.PrinterStatus.OTHER;
            }
            this.device.getEmvCmdHolder().onGetPrinterStatu(resp);
        } catch (Exception e) {
            e.printStackTrace();
            this.device.getEmvCmdHolder().onError(0, "获取打印机状态出现错误");
        }
    }

    public static PrinterManager getInstance() {
        if (instance == null) {
            instance = new PrinterManager();
        }

        return instance;
    }

    private PrinterManager() {
    }

    public void setDevice(ReaderDevice device) {
        this.device = device;
    }

    /**
     * Holds the command text of the copy being built. PrintPagesTask replaces it for each copy,
     * and appendCommand replaces it after an early send.
     */
    StringBuffer buffer = new StringBuffer();

    /**
     * The font argument is not used; the method only reports onPrinterEnd.
     */
    public void setFont(BaseFontPix basePix) {
        this.device.getEmvCmdHolder().onPrinterEnd();
    }

    /**
     * Returns at once; completion or failure arrives later through the device's EMV command
     * holder.
     */
    public void printPages(int total, List headerLines) {
        executor.execute(new PrintPagesTask(this, total, headerLines));
    }

    final void printLogo() throws UnsupportedEncodingException {
        appendCommand("*image c 384*68 #ums\n");
    }

    void printReceiptCopy(int type) throws UnsupportedEncodingException {
        PrinterDriver printerDriver = (PrinterDriver) this.device.getDeviceManager().getModule(AppConstants.COMMON_PRINTER);
        SecurityController securityDriver = (SecurityController) this.device.getDeviceManager().getModule(AppConstants.COMMON_SECURITY);
        DeviceInfo deviceInfo = securityDriver.getDeviceInfo();
        String brandName = ReaderDevice.getBrandName(deviceInfo.getManufacturerId());
        String deviceModel = ReaderDevice.getDeviceModelName(deviceInfo.getProductId());
        String serialNumber = deviceInfo.getSerialNumber();
        String copyLabel = "";
        switch (type) {
            case 0:
                copyLabel = "商户存根 MERCHANT COPY";
                break;
            case 1:
                copyLabel = "持卡人存根 CARDHOLDER COPY";
                break;
            case 2:
                copyLabel = "银行存根 BANK COPY";
        }

        // The footer is brand, model and serial number joined by dashes and then the copy label,
        // left-aligned in size code s, followed by a five-line feed.
        appendCommand(String.format("!hz s \n !asc s \n *text l %s-%s-%s %s\n*feedline 5", brandName, deviceModel, serialNumber, copyLabel));
    }

    void printLine(MPosPrintLine line) throws UnsupportedEncodingException {
        PrinterDriver printerDriver = (PrinterDriver) this.device.getDeviceManager().getModule(AppConstants.COMMON_PRINTER);
        byte[] data = line.toByteArray();
        // The serialized line keeps its settings at fixed offsets: byte 3 selects text or QR code,
        // byte 4 the alignment and byte 5 the font size, and the payload starts at byte 8.
        byte printSize = data[2];
        byte lineMode = data[3];
        byte align = data[4];
        byte size = data[5];
        // Bytes 6 and 7 hold the payload length as high and low byte.
        byte[] nByte = new byte[]{0, data[6]};
        int n = ByteConverter.bytesToInt(nByte, 0, nByte.length, true);
        byte[] mByte = new byte[]{0, data[7]};
        int m = ByteConverter.bytesToInt(mByte, 0, mByte.length, true);
        Log.d(TAG, "n=" + n + " ; m;" + m + "\n data=" + ByteConverter.toHexString(data));

        // The length is 256 times the high byte plus the low byte; bytes 0x01 and 0x2C give 256 +
        // 44 = 300 bytes copied from offset 8.
        byte[] subData = new byte[256 * n + m];
        System.arraycopy(data, 8, subData, 0, subData.length);
        String sizeStr = this.getFontSizeCode(size);
        String alignStr = this.getAlignCode(align);
        // Any mode other than 0 or 1 appends nothing.
        switch (lineMode) {
            case 0:
                appendCommand(buildTextCommands(sizeStr, alignStr, subData));
                break;
            case 1:
                appendCommand("!qrcode 200 2\n" + "*qrcode " + alignStr + " " + new String(subData, "GBK") + "\n");
        }
    }

    /**
     * Sets the Chinese and ASCII font sizes, then emits one text command for each
     * newline-separated piece, and an empty piece becomes a one-line feed. For example, "A\n\nB"
     * gives text A, a feed and text B. A trailing newline adds nothing, and an empty payload
     * yields only the two size lines.
     */
    private String buildTextCommands(String sizeStr, String alignStr, byte[] subData) throws UnsupportedEncodingException {
        String cmd = "";
        cmd = cmd + "!hz " + sizeStr + "\n";
        cmd = cmd + "!asc " + sizeStr + "\n";
        String data = new String(subData, "GBK");

        while (data.length() > 0) {
            int idx = data.indexOf("\n");
            if (idx == -1) {
                cmd = cmd + "*text " + alignStr + " " + data + "\n";
                break;
            } else {
                String line = data.substring(0, idx);
                data = data.substring(idx + 1);
                if (line.equals("")) {
                    cmd = cmd + "*feedline 1\n";
                } else {
                    cmd = cmd + "*text " + alignStr + " " + line + "\n";
                }
            }
        }
        return cmd;
    }

    /**
     * 0 maps to s, 1 to n and 2 to l; any other value falls back to n.
     */
    private String getFontSizeCode(byte size) {
        String sizeCode = "n";
        switch (size) {
            case 0:
                sizeCode = "s";
                break;
            case 1:
                sizeCode = "n";
                break;
            case 2:
                sizeCode = "l";
        }

        return sizeCode;
    }

    /**
     * 0 is centre, 1 left and 2 right; any other value falls back to left.
     */
    private String getAlignCode(byte align) {
        String alignStr = "l";
        switch (align) {
            case 0:
                alignStr = "c";
                break;
            case 1:
                alignStr = "l";
                break;
            case 2:
                alignStr = "r";
        }

        return alignStr;
    }

    /**
     * pauseBeforeNext on the printing thread waits on this object, and PaperTearPromptTask
     * notifies it when the confirm key is pressed.
     */
    Object lock = new Object();

    // Waits up to 3 seconds for the confirm key before the next copy is printed.
    final void pauseBeforeNext() throws InterruptedException {
        synchronized(lock) {
            lock.wait(3000);
        }
    }

    final void promptTearPaper() {
        executor.execute(new PaperTearPromptTask(this));
    }

    // Sends the buffered commands first when adding cmd would exceed 1024 GBK bytes.
    private void appendCommand(String cmd) throws UnsupportedEncodingException {
        // A 1000-byte buffer and a 30-byte cmd make 1030 bytes, so the buffer is sent first and
        // cmd starts a new one. A single cmd over 1024 bytes is still appended whole.
        int length = (buffer.toString() + cmd).getBytes("GBK").length;
        if (length > 1024) {
            sendToPrinter(buffer.toString());
            buffer = new StringBuffer();
        }
        buffer.append(cmd);
    }

    /**
     * Does not clear buffer, so callers must reset it. Each send waits up to 60 seconds; paper out
     * throws.
     */
    void sendToPrinter(String data) {
        PrinterDriver printerDriver = (PrinterDriver) this.device.getDeviceManager().getModule(AppConstants.COMMON_PRINTER);
        Log.d(TAG, data);
        if (printerDriver.printText(data, 60, TimeUnit.SECONDS) == PrintStatus.OUTOF_PAPER) {
            throw new IllegalStateException(PrintStatus.OUTOF_PAPER.toString());
        }

    }
}
