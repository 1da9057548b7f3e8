/*
 * Sends printer commands as protocol requests through the base module and turns bitmaps into the
 * 1-bit raster the printer takes. binarize first thresholds an image to black and white.
 * printBitmapAt then cuts it into bands of rows so each payload stays near dataLimit bytes. For
 * each band, buildHeader makes a zeroed buffer with a 6-byte header, and buildRasterRows sets one
 * bit per black pixel using calculateOffset and bitIndex. Text for printLine is split into
 * 100-character chunks, each encoded as GBK and sent as its own request.
 */
package com.b.a.b.printer;

import android.graphics.Bitmap;

import com.pos.driver.command.print.PrinterStatusRequest;
import com.pos.impl.protocol.printer.ClearBufferRequest;
import com.pos.impl.protocol.printer.ContrastRequest;
import com.pos.impl.protocol.printer.LayoutRequest;
import com.pos.driver.command.print.PrintRequest;
import com.pos.driver.command.print.PrintLineRequest;
import com.pos.impl.protocol.printer.PrintModeRequest;
import com.pos.driver.command.print.FontRequest;
import com.pos.impl.protocol.printer.SpeedRequest;
import com.pos.driver.command.print.PrintStatusResponse;
import com.pos.impl.protocol.printer.StatusResponse;
import com.ralritro.print.FontSize;
import com.ralritro.print.Dimension;
import com.ralritro.print.Layout;
import com.ralritro.print.PrintMode;
import com.ralritro.print.PrintStatus;
import com.ralritro.print.PrinterDriver;
import com.ralritro.print.Region;
import com.ralritro.print.PrinterState;
import com.ralritro.print.Template;
import com.ralritro.api.AppConstants;
import com.pos.sdk.util.ByteConverter;
import com.pos.api.util.HexFormatter;
import com.pos.core.AbstractDevice;
import com.ralritro.core.AbstractModule;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class PrinterService extends AbstractModule implements PrinterDriver {
    
    public PrinterService(AbstractDevice ISOChannel) {
        super(ISOChannel);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public AppConstants getModuleType() {
        return AppConstants.COMMON_PRINTER;
    }


    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void clearBuffer() {
        execute(new ClearBufferRequest());
    }

    @Override
    public PrinterState readStatus() {
        StatusResponse rsp = (StatusResponse) execute(new PrinterStatusRequest());
        return rsp.getStatus();
    }

    @Override
    public void configureLayout(Layout layout, int value) {
        execute(new LayoutRequest(layout, value));
    }

    @Override
    public void setPrintMode(PrintMode mode) {
        execute(new PrintModeRequest(mode));
    }

    @Override
    public void setContrast(int contrast) {
        execute(new ContrastRequest(contrast));
    }

    @Override
    public void setSpeed(int speed) {
        execute(new SpeedRequest(speed));
    }

    @Override
    public void setFont(Region region, Dimension dimension, FontSize format) {
        execute(new FontRequest(region, dimension, format));
    }

    @Override
    public PrintStatus printBitmap(Bitmap bitmap, long timeout, TimeUnit unit) {
        // 宽度 384
        return printBitmapAt((384 - bitmap.getWidth()) / 2, bitmap, timeout, unit);
    }

    @Override
    public PrintStatus printText(String text, long timeout, TimeUnit unit) {
        PrintStatusResponse rsp = (PrintStatusResponse) executeTimed(new PrintRequest(text), timeout, unit);
        return rsp.getStatus();
    }

    @Override
    public void printRaw(byte[] bytes, long timeout, TimeUnit unit) {
        executeTimed(new PrintRequest(bytes), timeout, unit);
    }

    @Override
    public PrintStatus printWithTemplate(Template template, byte[] bytes, long timeout, TimeUnit unit) {
        PrintStatusResponse rsp = (PrintStatusResponse) executeTimed(new PrintRequest(template, bytes), timeout, unit);
        return rsp.getStatus();
    }

    @Override
    public void printWithTemplateAsync(Template template, byte[] bytes, long timeout, TimeUnit unit) {
        // This calls the blocking printWithTemplate and drops its status, so it returns only after
        // that call finishes.
        printWithTemplate(template, bytes, timeout, unit);
    }

    // 6字节的头: 2字节是宽, 2字节是高, 2字节是分隔符(注意: 是个索引值)
    // 空的内容用0填充
    // 内容, 从左上角开始, 左->右
    private byte[] buildHeader(int rows, int width, int separator) {
        // The buffer holds the 6 header bytes plus rows times the bytes per row, so a band of 12
        // rows at width 384 needs 12 * 48 + 6 = 582 bytes.
        byte[] array = new byte[rows * bytesPerRow(width) + 6];
        Arrays.fill(array, (byte) 0);
        // Each value's decimal digits are left-padded to four characters and parsed as hex, so 200
        // becomes "0200" rather than "00C8". Only the first 2 bytes of each field are copied
        // below.
        byte[] widthByte = ByteConverter.hexToBytes(ByteConverter.padLeft(width + "", 4, '0'), true);
        byte[] rowByte = ByteConverter.hexToBytes(ByteConverter.padLeft(rows + "", 4, '0'), true);
        byte[] separatorByte = ByteConverter.hexToBytes(ByteConverter.padLeft(separator + "", 4, '0'), true);
        int index = 0;
        System.arraycopy(widthByte, 0, array, index, 2);
        index += 2;
        System.arraycopy(rowByte, 0, array, index, 2);
        index += 2;
        System.arraycopy(separatorByte, 0, array, index, 2);
        return array;
    }

    // 列号 + 行号 * 横向数据个数 + 忽略前6字节
    // 384个点, 1行需要48个byte
    private int calculateOffset(int x, int y, int width) {
        // For example, at width 384 (48 bytes per row), pixel (10, 2) lands at 2 * 48 + 10 / 8 + 6
        // = 103.
        return y * bytesPerRow(width) + x / 8 + 6;
    }

    // 每个byte中最左边的点对应最高位
    private int bitIndex(int x) {
        // For example, x = 10 gives 7 - 2 = 5, so the pixel sets bit 5 of its byte.
        return 7 - x % 8;
    }

    // RGB部分全白
    private int whiteColor = 16777215;
    // 每次传输的最大字节数
    private int dataLimit = 600;

    @Override
    public PrintStatus printBitmapAt(int offset, Bitmap raw, long timeout, TimeUnit unit) {
        PrintStatusResponse rsp = null;
        // 黑白
        Bitmap bitmap = binarize(raw);
        // 高度
        int height = bitmap.getHeight();
        // 宽度
        int width = bitmap.getWidth();
        // 每次传输的行数
        int limitRows = Math.max(1, dataLimit / bytesPerRow(width));
        // For height 30 and 12 rows per band, this sends rows 0–11, then 12–23, then a final band
        // of 6 rows. For height 24 the second band is the last. Height 0 still sends one empty
        // band, so rsp is set before the return.
        for (int i = 0; i <= height; i += limitRows) {
            if ((i + limitRows) >= height) {
                // 最后一次传完
                byte[] array = buildRasterRows(bitmap, i, height - i, width, offset);
                rsp = (PrintStatusResponse) executeTimed(new PrintRequest(true, array), timeout, unit);
                break;
            }
            // 传一定的行数
            byte[] array = buildRasterRows(bitmap, i, limitRows, width, offset);
            rsp = (PrintStatusResponse) executeTimed(new PrintRequest(true, array), timeout, unit);
        }
        // Only the status of the last band is returned.
        return rsp.getStatus();
    }

    // 1个byte是8个点
    // 1行有384个点
    private int bytesPerRow(int width) {
        // The width is rounded up to whole bytes. For example, 100 dots needs 13 bytes, and the
        // last 4 bits stay 0.
        return (width % 8) == 0 ? width / 8 : (width / 8 + 1);
    }

    private byte[] buildRasterRows(Bitmap source, int start, int rows, int width, int offset) {
        byte[] array = buildHeader(rows, width, offset);

        for (int y = start; y < start + rows; y++) {
            for (int x = 0; x < width; x++) {
                // Rows are counted from the band start, so each band's buffer begins at its own
                // row 0.
                int index = calculateOffset(x, y - start, width);
                int sub = bitIndex(x);
                if ((source.getPixel(x, y) & whiteColor) != whiteColor) {
                    array[index] = (byte) ((1 << sub | array[index]) & 0xFF);
                }
            }
        }

        // The whole band payload is written to standard output in hex each time.
        System.out.println(HexFormatter.format(array));
        return array;
    }


    // 将图片二值化(黑白色)
    public Bitmap binarize(Bitmap source) {
        // 得到图形的宽度和长度
        int width = source.getWidth();
        int height = source.getHeight();

        // The bitmap is copied as mutable ARGB_8888 so that the caller's bitmap is left untouched.
        Bitmap grayImage = source.copy(Bitmap.Config.ARGB_8888, true);

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                //获得像素点的颜色
                int color = grayImage.getPixel(i, j);
                //色彩位移
                int red = (color & 0x00FF0000) >> 16;
                int green = (color & 0x0000FF00) >> 8;
                int blue = color & 0x000000FF;
                int alpha = color & 0xFF000000;

                // This is a weighted luminance. For example, pure red gives 255 * 0.3 = 76.5,
                // truncated to 76; since that is at most 95, the pixel becomes black.
                color = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
                // 灰度不大于95时为黑色
                int divide = 50 + 45;
                if (color <= divide) {
                    color = 0;
                } else {
                    color = 255;
                }
                // The same 0 or 255 value is written to red, green and blue, and the original
                // alpha is kept. The raster step ignores alpha.
                color = color | alpha | (color << 16) | (color << 8);
                grayImage.setPixel(i, j, color);
            }
        }
        return grayImage;
    }




    private static final int LINE_LEN = 100;
    @Override
    public void printLine(String content, long timeout, TimeUnit unit) {
        
         String nextTmp = "";
         String lineTmp = "";
         
         // An empty string sends nothing. The split counts characters, so a 100-character chunk
         // can encode to more than 100 GBK bytes.
         while (content.length()>0){
             if(content.length()>LINE_LEN){
                 lineTmp = content.substring(0, LINE_LEN);
                 nextTmp = content.substring(LINE_LEN, content.length());
             }else{
                 lineTmp = content;
                 nextTmp = "";
             }
             try {
                 // The timeout and unit arguments are not used here; each chunk gets a fixed
                 // 60-second wait.
                 executeTimed(new PrintLineRequest(lineTmp.getBytes("GBK")), 60, TimeUnit.SECONDS);
             } catch (UnsupportedEncodingException e) {
              // If GBK is unavailable, the chunk is skipped and the loop continues with the rest
              // of the text.
              e.printStackTrace();
             }
             
         
             
             content = nextTmp;
         }
         

    }

}
