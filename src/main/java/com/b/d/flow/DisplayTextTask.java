/*
 * Clears the display module taken from the owner's service manager, shows the text with
 * showMessageWithTimeout for time, then reports onSkip to the EMV command holder.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.pos.sdk.module.device.display.DisplayController;

/**
 * Shows the text on the terminal's display for the given seconds.
 */
class DisplayTextTask implements Runnable {
    final ReaderDevice owner;
    private final int time;
    private final int index;
    private final String text;
    private final int contentLines;

    DisplayTextTask(ReaderDevice owner, int time, int index, String text, int contentLines) {
        this.owner = owner;
        this.time = time;
        this.index = index;
        this.text = text;
        this.contentLines = contentLines;
    }

    @Override
    public void run() {
        try {
            DisplayController lcdDevice = (DisplayController) this.owner.serviceManager.getModule(AppConstants.COMMON_LCD);
            // The clear comes first so earlier content is removed before the new message appears.
            lcdDevice.clear();
            lcdDevice.showMessageWithTimeout(this.text, this.time);
            this.owner.emvCmdHolder.onSkip();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a failed module cast, reports onError code 0, and onSkip is
            // then not sent.
            this.owner.emvCmdHolder.onError(0, "显示文本失败");
        }
    }
}
