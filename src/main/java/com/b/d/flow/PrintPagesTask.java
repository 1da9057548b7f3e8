/*
 * Prints pageCount copies of the same receipt on a PrinterManager pool thread. Each copy starts
 * with a fresh buffer, adds the logo, every line and a copy label, and is then sent to the
 * printer. Between copies it prompts for tearing and pauses. onFinishAll follows the last copy,
 * and any exception, such as paper out, goes to onError.
 */
package com.b.d.flow;

import android.util.Log;

import com.chinaums.umsicc.api.param.print.MPosPrintLine;

import java.util.List;

class PrintPagesTask implements Runnable {

    private final int pageCount;
    private final List lines;
    final PrinterManager manager;

    PrintPagesTask(PrinterManager manager, int pageCount, List lines) {
        this.manager = manager;
        this.pageCount = pageCount;
        this.lines = lines;
    }

    @Override
    public void run() {
        try {
            Log.d("PrinterManager", "page:" + this.pageCount);
            for(int i = 0; i < pageCount; ++i) {
                manager.buffer = new StringBuffer();
                this.manager.printLogo();

                for(MPosPrintLine line : (List<MPosPrintLine>) this.lines) {
                    this.manager.printLine(line);
                }

                // The loop index picks the label: 0 merchant, 1 cardholder, 2 bank; a fourth or
                // later copy gets an empty label.
                this.manager.printReceiptCopy(i);
                this.manager.sendToPrinter(this.manager.buffer.toString());
                if(i + 1 < pageCount) {
                    this.manager.promptTearPaper();
                    this.manager.pauseBeforeNext();
                }
            }
            manager.device.getEmvCmdHolder().onFinishAll();
        } catch (Exception e) {
            e.printStackTrace();
            manager.device.getEmvCmdHolder().onError(0, "打印出现错误");
        }
    }
}
