/*
 * Handler bound to the main looper, so posted runnables run on the UI thread whichever thread
 * posts them. It stores the driver but adds no message handling.
 */
package com.b.swipe.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the driver's notifications on the main looper, one after another in the order posted.
 */
class UiHandler extends Handler {
	final NewlandPosDriver driver;

	UiHandler(NewlandPosDriver driver) {
		super(Looper.getMainLooper());
		this.driver = driver;
	}
}
