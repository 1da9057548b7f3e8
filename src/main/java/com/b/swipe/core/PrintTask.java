/*
 * Runs one print job: it checks that the owning driver is ready and that the device supports
 * printing, then sends the job text to the printer module piece by piece. It reports a single
 * outcome through owner.postPrintResult, or through owner.postNotReady when the device is not
 * ready. The text is split at each newline, and ordinary lines collect in a buffer that is flushed
 * with printText before it would reach 500 GBK bytes. Lines with "*pause" flush the buffer and
 * pass a delay to owner.printWithDelay, and lines with "*image" flush it and print a Base64 bitmap
 * as raw row blocks. Every return path calls postPrintResult or postNotReady first, and many
 * failure paths also show a message on the device display with a timeout of 3.
 */
package com.b.swipe.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.ralritro.api.AppConstants;
import com.pos.sdk.module.device.display.DisplayController;
import com.ralritro.print.PrintStatus;
import com.ralritro.print.PrinterDriver;
import com.ralritro.print.PrinterState;
import com.ralritro.info.SecurityController;
import com.pos.sdk.util.ByteConverter;

import java.util.concurrent.TimeUnit;

/**
 * Holds only the job text and its owner; besides reading from the owner, it overwrites
 * owner.deviceInfo on each run.
 */
class PrintTask implements Runnable {
    /**
     * Job text is read line by line in run, and any trailing part with no newline is treated as
     * the last line.
     */
    final String text;
    /**
     * Supplies the device modules, the feature check, the print timeout constant, the bitmap
     * helpers and the result callbacks.
     */
    final  NewlandPosDriver owner;
    PrintTask(NewlandPosDriver owner,String text) {
        this.owner = owner;
        this.text = text;
    }
    /**
     * Runs synchronously on the calling thread. It blocks on each printText call for up to the
     * owner's timeout, and after a successful job it blocks for a further 3 seconds before
     * posting.
     */
    @Override
    public void run() {
        // BUSY is only a starting value; readStatus replaces it before the switch, and later
        // per-block reads update it during image printing.
        PrinterState status = PrinterState.BUSY;
        try {
            // Because of the short-circuit, owner.device is checked only after isDeviceReady
            // returns true; if either check fails, the not-ready callback is used instead of a
            // print result.
            if (owner.isDeviceReady() && owner.device != null) {
                // owner.deviceInfo is refreshed from the security module on every run. The
                // printInfo check uses its model and stops with NOT_SUPPORTED before the printer
                // is touched.
                SecurityController security = (SecurityController) owner.device.getModule(AppConstants.COMMON_SECURITY);
                owner.deviceInfo = security.getDeviceInfo();
                if(!owner.hasFeature(7,owner.deviceInfo.getDeviceState())){
                    owner.postPrintResult(UMSSwipeBasic.PrintInfoResult.NOT_SUPPORTED);
                    return;
                }
                PrinterDriver printer = (PrinterDriver) owner.device.getModule(AppConstants.COMMON_PRINTER);
                printer.clearBuffer();
                // This single status decides whether any text is sent: NORMAL enters the print
                // loop, while OUTOF_PAPER or any other state posts a result without printing.
                status = printer.readStatus();
                DisplayController displayCtrl = (DisplayController) owner.device.getModule(AppConstants.COMMON_LCD);

                // parstr shrinks as lines are consumed and cacheStringBuffer holds lines not yet
                // sent; the loop runs until both are empty.
                String parstr = this.text;
                StringBuffer cacheStringBuffer = new StringBuffer();
                PrintStatus printStatus;
                switch (status) {
                    case NORMAL:
                        while (parstr.length() > 0|| cacheStringBuffer.toString().length() > 0) {
                            //获取打印内容长度
                            int datalen = parstr.length();

                            //获取换行位置
                            int endLen = parstr.indexOf("\n");

                            System.out.println("打印数据长度：" + datalen +"回车位置："+endLen);

                            //无回车符结束也就是最后一行
                            if(endLen == -1){
                                // No newline remains, so parstr is the last fragment, which is
                                // empty when the text ended with a newline. Buffered lines are
                                // flushed first, and then the fragment is printed on its own.
                                try {
                                    //最后将缓存的数据打印出来
                                    if (cacheStringBuffer.toString().length()>0) {
                                        System.out.println("缓存长度：" + cacheStringBuffer.length() + " 缓存数据：\n" + cacheStringBuffer.toString());
                                        printStatus = printer.printText(cacheStringBuffer.toString(),NewlandPosDriver.PIN_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                                        UMSSwipeBasic.PrintInfoResult result = UMSSwipeBasic.PrintInfoResult.OK;
                                        // Every printText status in this method is mapped the same
                                        // way: NORMAL continues, OUTOF_PAPER posts NO_PAPER and
                                        // any other status posts FAIL, mostly after showing a
                                        // display message.
                                        if(printStatus == PrintStatus.NORMAL){
                                            // After a successful flush the buffer is empty, so the
                                            // fragment below is sent alone.
                                            cacheStringBuffer = new StringBuffer();
                                        }else if(printStatus == PrintStatus.OUTOF_PAPER){
                                            result = UMSSwipeBasic.PrintInfoResult.NO_PAPER;
                                            displayCtrl.clear();
                                            displayCtrl.showMessageWithTimeout("\n      打印缺纸", 3);
                                            owner.postPrintResult(result);
                                            return;
                                        }else{
                                            result = UMSSwipeBasic.PrintInfoResult.FAIL;
                                            displayCtrl.clear();
                                            displayCtrl.showMessageWithTimeout("\n      打印失败", 3);
                                            owner.postPrintResult(result);
                                            return;
                                        }
                                    }

                                    //绑定数据超长度打印 打印内容长度大于500
                                    if (parstr.getBytes("GBK").length > 500) {
                                        // The test counts GBK bytes but the cut counts characters.
                                        // A fragment of 300 double-byte characters (600 bytes) is
                                        // therefore sent whole, while a longer fragment is cut
                                        // after 500 characters and the rest is left for the next
                                        // pass.
                                        int maxIndex = Math.min(500, parstr.length());
                                        String temp = parstr.substring(0, maxIndex);
                                        parstr = parstr.substring(maxIndex);
                                        cacheStringBuffer.append(temp);
                                        System.out.println("缓存长度：" + cacheStringBuffer.length() + " 缓存数据：\n" + cacheStringBuffer.toString());
                                        printStatus = printer.printText(cacheStringBuffer.toString(), NewlandPosDriver.PIN_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                                        UMSSwipeBasic.PrintInfoResult result = UMSSwipeBasic.PrintInfoResult.OK;
                                        if(printStatus == PrintStatus.NORMAL){
                                            cacheStringBuffer = new StringBuffer();
                                            // Continuing sends the remaining part back through
                                            // this same branch until it fits within 500 GBK bytes.
                                            continue;
                                        }else if(printStatus == PrintStatus.OUTOF_PAPER){
                                            result = UMSSwipeBasic.PrintInfoResult.NO_PAPER;
                                            displayCtrl.clear();
                                            displayCtrl.showMessageWithTimeout("\n      打印缺纸", 3);
                                        }else{
                                            result = UMSSwipeBasic.PrintInfoResult.FAIL;
                                            displayCtrl.clear();
                                            displayCtrl.showMessageWithTimeout("\n      打印失败", 3);
                                        }
                                        owner.postPrintResult(result);
                                        return;
                                    } else {
                                        // The fragment fits, so it is sent and parstr becomes
                                        // empty. When parstr was already empty, this makes one
                                        // printText call with empty text, and the loop then ends
                                        // because both strings are empty.
                                        cacheStringBuffer.append(parstr);
                                        parstr = "";
                                        System.out.println("缓存长度：" + cacheStringBuffer.length() + " 缓存数据：\n" + cacheStringBuffer.toString());
                                        printStatus = printer.printText(cacheStringBuffer.toString(), NewlandPosDriver.PIN_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                                        UMSSwipeBasic.PrintInfoResult result = UMSSwipeBasic.PrintInfoResult.OK;
                                        if(printStatus == PrintStatus.NORMAL){
                                            cacheStringBuffer = new StringBuffer();
                                            continue;
                                        }else if(printStatus == PrintStatus.OUTOF_PAPER){
                                            result = UMSSwipeBasic.PrintInfoResult.NO_PAPER;
                                            displayCtrl.clear();
                                            displayCtrl.showMessageWithTimeout("\n      打印缺纸", 3);
                                        }else{
                                            result = UMSSwipeBasic.PrintInfoResult.FAIL;
                                            displayCtrl.clear();
                                            displayCtrl.showMessageWithTimeout("\n      打印失败", 3);
                                        }
                                        owner.postPrintResult(result);
                                        return;
                                    }

                                }catch (Exception e){
                                    // Also covers UnsupportedEncodingException from
                                    // getBytes("GBK"), as well as exceptions thrown by printText.
                                    displayCtrl.clear();
                                    displayCtrl.showMessageWithTimeout("\n      打印失败", 3);
                                    e.printStackTrace();
                                    owner.postPrintResult(UMSSwipeBasic.PrintInfoResult.FAIL);
                                    return;
                                }
                            }else {
                                // currentData keeps its trailing newline, so buffered text lines
                                // reach the printer with their line breaks, and parstr moves past
                                // that newline.
                                String currentData = parstr.substring(0, endLen + 1);
                                System.out.println("打印指令：" + currentData);
                                parstr = parstr.substring(endLen + 1);
                                //打印暂停
                                int pauseIndex = currentData.indexOf("*pause");
                                // The pause line itself is never printed. The buffer is flushed
                                // first, even when it is empty, so every line before the pause is
                                // printed before the delay starts.
                                if (pauseIndex != -1) {
                                    String pauseStr = "";
                                    try {
                                        System.out.println("缓存长度：" + cacheStringBuffer.length() + " 缓存数据：\n" + cacheStringBuffer.toString());
                                        //开始清平打印数据
                                        printStatus = printer.printText(cacheStringBuffer.toString(), NewlandPosDriver.PIN_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                                        UMSSwipeBasic.PrintInfoResult result = UMSSwipeBasic.PrintInfoResult.OK;
                                        if(printStatus == PrintStatus.NORMAL){
                                            System.out.println("------------------------打印结果："+printStatus);
                                        }else if(printStatus == PrintStatus.OUTOF_PAPER){
                                            result = UMSSwipeBasic.PrintInfoResult.NO_PAPER;
                                            displayCtrl.clear();
                                            displayCtrl.showMessageWithTimeout("\n      打印缺纸", 3);
                                            owner.postPrintResult(result);
                                            return;
                                        }else{
                                            result = UMSSwipeBasic.PrintInfoResult.FAIL;
                                            displayCtrl.clear();
                                            displayCtrl.showMessageWithTimeout("\n      打印失败", 3);
                                            owner.postPrintResult(result);
                                            return;
                                        }
                                        // Reached only after a NORMAL flush, because the other
                                        // statuses have already returned.
                                        cacheStringBuffer = new StringBuffer();
                                    } catch (Exception e) {
                                        displayCtrl.clear();
                                        displayCtrl.showMessageWithTimeout("\n      打印失败", 3);
                                        e.printStackTrace();
                                        owner.postPrintResult(UMSSwipeBasic.PrintInfoResult.FAIL);
                                        return;
                                    }
                                    // 获取暂停时间：*pause 之后到行尾之前的内容，去掉空格
                                    pauseStr = currentData.substring(pauseIndex + 6, currentData.length() - 1).replaceAll(" ", "");
                                    System.out.println(currentData + "《《《《《暂停时间：" + pauseStr);
                                    // Example: "*pause 2\n" gives substring(6, 8) = " 2", and with
                                    // the spaces removed, "2" is passed unparsed to
                                    // owner.printWithDelay.
                                    owner.printWithDelay(pauseStr);
                                    continue;
                                }
                                // 图片行：*image 后第9位起为尺寸(宽*高)，data: 后7位为对齐参数，其后为Base64图片数据
                                // 判断是否是imageIndex位置
                                int imageIndex = currentData.indexOf("*image");
                                System.out.println("<<是否是图片" + imageIndex);
                                // The image branch reparses the line from the marker onward. A
                                // line with no "data:" part skips the image code and is buffered
                                // as ordinary text below.
                                if (imageIndex != -1) {
                                    //image 宽w * 高h
                                    int w = 0;
                                    int h = 0;
                                    try {
                                        // Example: "*image   384*120 data:..." has "384" starting
                                        // at position 9, and the size ends at the next space,
                                        // giving w 384 and h 120. A missing space or '*', or
                                        // non-digit sizes, throws and posts FAIL.
                                        currentData = currentData.substring(imageIndex);
                                        //获取图片尺寸
                                        String imageSize = currentData.substring(9, currentData.indexOf(" ", 9));
                                        w = Integer.valueOf(imageSize.substring(0, imageSize.indexOf("*")));
                                        h = Integer.valueOf(imageSize.substring(imageSize.indexOf("*") + 1, imageSize.length()));
                                    } catch (Exception e) {
                                        displayCtrl.clear();
                                        displayCtrl.showMessageWithTimeout("\n      打印失败", 3);
                                        e.printStackTrace();
                                        owner.postPrintResult(UMSSwipeBasic.PrintInfoResult.FAIL);
                                        return;
                                    }

                                    // image先执行当前打印内容
                                    int datastart = currentData.indexOf("data:");
                                    // The fixed offsets need at least seven characters after
                                    // "data:"; a shorter line throws
                                    // StringIndexOutOfBoundsException, which the catch below turns
                                    // into FAIL.
                                    if (datastart != -1) {
                                        try {
                                            // 对齐参数，暂未使用
                                            String AlignStr = currentData.substring(datastart + 5, datastart + 12);

                                            //清平打印数据
                                            printStatus = PrintStatus.NORMAL;
                                            // Flushes the buffered text lines so that they print
                                            // above the image.
                                            printStatus = printer.printText(cacheStringBuffer.toString(), NewlandPosDriver.PIN_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                                            UMSSwipeBasic.PrintInfoResult result = UMSSwipeBasic.PrintInfoResult.OK;
                                            //判断上张内容是否打印正常
                                            if (printStatus == PrintStatus.NORMAL) {

                                                cacheStringBuffer = new StringBuffer();
                                                //获取图片数据
                                                String imgdata = "";
                                                // endLen was measured before currentData was cut at
                                                // imageIndex, so endLen - imageIndex is where the
                                                // newline now sits. The Base64 text therefore runs
                                                // from just after the seven alignment characters up
                                                // to, but not including, the newline.
                                                imgdata = currentData.substring(datastart + 12, endLen - imageIndex);
                                                // The title covers everything from the marker
                                                // through "data:" and the seven alignment
                                                // characters, and it is printed as a text line above
                                                // the bitmap.
                                                String Img_Title = currentData.substring(0, datastart + 12);
                                                //解码为图片
                                                byte[] imgbyte = Base64.decode(imgdata, Base64.NO_WRAP);

                                                // Base64.decode throws IllegalArgumentException on
                                                // malformed input, which is caught below as FAIL;
                                                // BitmapFactory.decodeByteArray returns null when
                                                // the bytes are not a supported image.
                                                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(imgbyte, 0, imgbyte.length);

                                                //缩放图片
                                                Bitmap imgBitmap = owner.scaleBitmap(decodedBitmap, w, h);
                                                //图片转为按行的字节数组
                                                byte[][] byteMat = owner.bitmapToBytes(imgBitmap);
                                                //图片宽度
                                                int matW = imgBitmap.getWidth();
                                                //每块行数
                                                int bH = owner.calcBlockHeight(matW);
                                                // The buffer was emptied just above, so this sends
                                                // empty text; only its status decides whether the
                                                // title and image are printed.
                                                printStatus = printer.printText(cacheStringBuffer.toString(), NewlandPosDriver.PIN_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                                                result = UMSSwipeBasic.PrintInfoResult.OK;
                                                //判断上张内容是否打印正常
                                                if (printStatus == PrintStatus.NORMAL) {

                                                    //打印标题
                                                    cacheStringBuffer= new StringBuffer();
                                                    cacheStringBuffer.append(Img_Title + "\n");
                                                    printStatus = printer.printText(cacheStringBuffer.toString(), NewlandPosDriver.PIN_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                                                    result = UMSSwipeBasic.PrintInfoResult.OK;
                                                    if(printStatus == PrintStatus.NORMAL){
                                                        cacheStringBuffer = new StringBuffer();
                                                    }else if(printStatus == PrintStatus.OUTOF_PAPER){
                                                        result = UMSSwipeBasic.PrintInfoResult.NO_PAPER;
                                                        displayCtrl.clear();
                                                        displayCtrl.showMessageWithTimeout("\n      打印缺纸", 3);
                                                        owner.postPrintResult(result);
                                                        return;
                                                    }else{
                                                        result = UMSSwipeBasic.PrintInfoResult.FAIL;
                                                        displayCtrl.clear();
                                                        displayCtrl.showMessageWithTimeout("\n      打印失败", 3);
                                                        owner.postPrintResult(result);
                                                        return;
                                                    }

                                                    //打印图片
                                                    for (int i = 0; i < byteMat.length; ) {
                                                        //获取块内容
                                                        int blockRows = Math.min(bH, byteMat.length - i);
                                                        // Rows are grouped into blocks of at most bH rows,
                                                        // and a newline byte is appended to each block. With
                                                        // 100 rows and bH 24, the blocks hold 24, 24, 24, 24
                                                        // and 4 rows.
                                                        byte[] block = new byte[0];
                                                        for (int j = i; j < i + blockRows; j++) {
                                                            //逐行添加到块
                                                            block = ByteConverter.concat(block, byteMat[j]);
                                                        }
                                                        //刷新行下标
                                                        i += blockRows;
                                                        //添加打印标识符
                                                        block = ByteConverter.concat(block, "\n".getBytes());
                                                        // Paper is rechecked before each block. Running out
                                                        // posts NO_PAPER at once, with no display message,
                                                        // and blocks already sent stay printed.
                                                        status = printer.readStatus();
                                                        if (status == PrinterState.OUTOF_PAPER) {
                                                            owner.postPrintResult(UMSSwipeBasic.PrintInfoResult.NO_PAPER);
                                                            return;
                                                        }
                                                        //直接打印图片数据
                                                        printer.printRaw(block, NewlandPosDriver.PIN_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                                                        cacheStringBuffer = new StringBuffer();
                                                    }
                                                    // The image line is never added to the buffer, so
                                                    // none of it is printed again as text.
                                                    continue;
                                                }else if(printStatus == PrintStatus.OUTOF_PAPER){
                                                    result = UMSSwipeBasic.PrintInfoResult.NO_PAPER;
                                                    // Both non-NORMAL outcomes of the empty-text check
                                                    // post their result without showing a display
                                                    // message.
                                                    owner.postPrintResult(result);
                                                    return;
                                                }else{
                                                    result = UMSSwipeBasic.PrintInfoResult.FAIL;
                                                    owner.postPrintResult(result);
                                                    return;
                                                }
                                            }else if(printStatus == PrintStatus.OUTOF_PAPER){
                                                result = UMSSwipeBasic.PrintInfoResult.NO_PAPER;
                                                displayCtrl.clear();
                                                displayCtrl.showMessageWithTimeout("\n      打印缺纸", 3);
                                                owner.postPrintResult(result);
                                                return;
                                            }else{
                                                result = UMSSwipeBasic.PrintInfoResult.FAIL;
                                                displayCtrl.clear();
                                                displayCtrl.showMessageWithTimeout("\n      打印失败", 3);
                                                owner.postPrintResult(result);
                                                return;
                                            }
                                        } catch (Exception e) {
                                            displayCtrl.clear();
                                            // status is the last PrinterState read, either the
                                            // initial NORMAL or the latest per-block read, and its
                                            // name is appended to the failure text.
                                            displayCtrl.showMessageWithTimeout("\n      打印失败"+status.toString(), 3);
                                            e.printStackTrace();
                                            owner.postPrintResult(UMSSwipeBasic.PrintInfoResult.FAIL);
                                            return;
                                        }
                                    }
                                }

                                try {
                                    // A line joins the buffer only while buffer plus line stay
                                    // under 500 GBK bytes. Otherwise the buffer is flushed first
                                    // (as empty text if it was empty) and the line starts a new
                                    // buffer, so a line ending in a newline is never split.
                                    // Example: 480 buffered bytes plus a 30-byte line gives 510,
                                    // so the 480 bytes are sent and the line is kept.
                                    if(cacheStringBuffer.toString().getBytes("GBK").length +currentData.getBytes("GBK").length <500){
                                        cacheStringBuffer.append(currentData);
                                    }else{
                                        System.out.println("缓存长度：" + cacheStringBuffer.length() + " 缓存数据：\n" + cacheStringBuffer.toString());
                                        printStatus = printer.printText(cacheStringBuffer.toString(), NewlandPosDriver.PIN_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                                        UMSSwipeBasic.PrintInfoResult result = UMSSwipeBasic.PrintInfoResult.OK;
                                        if(printStatus == PrintStatus.NORMAL){
                                            cacheStringBuffer = new StringBuffer();
                                            // After a NORMAL flush the new buffer starts with the
                                            // current line, and the loop moves on to the next
                                            // line.
                                            cacheStringBuffer.append(currentData);
                                            continue;
                                        }else if(printStatus == PrintStatus.OUTOF_PAPER){
                                            result = UMSSwipeBasic.PrintInfoResult.NO_PAPER;
                                            displayCtrl.clear();
                                            displayCtrl.showMessageWithTimeout("\n      打印缺纸", 3);


                                        }else{
                                            result = UMSSwipeBasic.PrintInfoResult.FAIL;
                                            displayCtrl.clear();
                                            // On this path the printer status name is appended to
                                            // the failure text.
                                            displayCtrl.showMessageWithTimeout("\n      打印失败"+printStatus.toString(), 3);

                                        }
                                        owner.postPrintResult(result);
                                        return;
                                    }
                                }catch (Exception e){
                                    displayCtrl.clear();
                                    displayCtrl.showMessageWithTimeout("\n      打印失败", 3);
                                    e.printStackTrace();
                                    owner.postPrintResult(UMSSwipeBasic.PrintInfoResult.FAIL);
                                    return;
                                }
                            }
                        }
                        //全部内容打印完后读取打印机状态
                        PrinterState endStatus = printer.readStatus();
                        // FAIL is the default, so a final state other than NORMAL or OUTOF_PAPER
                        // posts FAIL with no display message.
                        UMSSwipeBasic.PrintInfoResult result = UMSSwipeBasic.PrintInfoResult.FAIL;
                        switch (endStatus) {
                            case NORMAL:
                                result = UMSSwipeBasic.PrintInfoResult.OK;
                                displayCtrl.clear();
                                displayCtrl.showMessageWithTimeout("\n      打印成功", 3);
                                // The thread blocks for 3 seconds after the success message before
                                // posting OK. An interrupt here goes to the outer catch, which
                                // posts FAIL instead.
                                Thread.sleep(3000L);
                                break;
                            case OUTOF_PAPER:
                                result = UMSSwipeBasic.PrintInfoResult.NO_PAPER;
                                displayCtrl.clear();
                                displayCtrl.showMessageWithTimeout("\n      打印缺纸", 3);
                                break;
                            default:
                                break;
                        }
                        System.out.println("《《《打印结束！");
                        owner.postPrintResult(result);
                        break;
                    case OUTOF_PAPER:
                        displayCtrl.clear();
                        displayCtrl.showMessageWithTimeout("\n      打印缺纸", 3);
                        owner.postPrintResult(UMSSwipeBasic.PrintInfoResult.NO_PAPER);
                        return;
                    default:
                        displayCtrl.clear();
                        displayCtrl.showMessageWithTimeout("\n      打印出现其他异常", 3);
                        owner.postPrintResult(UMSSwipeBasic.PrintInfoResult.FAIL);
                        return;
                }
            } else {
                // Only postNotReady is called on this path, and the display module is not touched.
                owner.postNotReady();
                return;
            }

        } catch (Exception e) {
            // Handles exceptions not caught inside the loop, such as a failing module lookup or
            // getDeviceInfo call. The display is attempted in its own try so that an exception
            // while showing the message still lets FAIL be posted.
            try {
                DisplayController displayCtrl = (DisplayController) owner.device.getModule(AppConstants.COMMON_LCD);
                displayCtrl.clear();
                displayCtrl.showMessageWithTimeout("\n      打印失败", 3);
            }catch (Exception e1){
                e.printStackTrace();
            }
            e.printStackTrace();
            owner.postPrintResult(UMSSwipeBasic.PrintInfoResult.FAIL);
            return;
        }
    }

}
