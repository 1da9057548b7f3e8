/*
 * Shows a tear-paper prompt for 3 seconds and waits up to 3 seconds for a key. Only key code 13
 * notifies the shared lock, which releases a print thread waiting in
 * PrinterManager.pauseBeforeNext. With no key or any other key, that thread resumes only when its
 * own 3-second wait runs out.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.pos.sdk.module.device.reader.KeyboardController;
import com.pos.sdk.module.device.display.DisplayController;

import java.util.concurrent.TimeUnit;

class PaperTearPromptTask implements Runnable {
    final PrinterManager manager;

    PaperTearPromptTask(PrinterManager manager) {
        this.manager = manager;
    }

    public void run() {
        DisplayController displayDriver = (DisplayController) this.manager.device.getDeviceManager().getModule(AppConstants.COMMON_LCD);
        displayDriver.clear();
        displayDriver.showMessageWithTimeout("请撕纸，按确认键继续", 3);
        KeyboardController keyboard = (KeyboardController) this.manager.device.getDeviceManager().getModule(AppConstants.COMMON_KEYBOARD);
        int key = keyboard.waitForKey(3L, TimeUnit.SECONDS);
        if (key == 13) {
            synchronized(this.manager.lock) {
                this.manager.lock.notify();
            }
        }

    }
}
