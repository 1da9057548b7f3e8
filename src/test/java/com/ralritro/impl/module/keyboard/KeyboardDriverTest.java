package com.ralritro.impl.module.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pos.sdk.event.HandlerBinder;
import com.pos.sdk.module.device.reader.KeyboardController;
import com.ralritro.api.AppConstants;
import com.ralritro.api.ModuleHost;
import com.ralritro.api.module.common.keyboard.KeyboardResult;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardDriverTest extends ModuleHost {
    private final BlockingQueue<KeyboardResult> results = new LinkedBlockingQueue<KeyboardResult>();
    /**
     * A binder built over the results queue, so the tests can wait on poll for what inputData
     * delivers.
     */
    private final HandlerBinder<KeyboardResult> binder = into(results);

    private KeyboardController keyboard;

    @Before
    public void setUp() throws Exception {
        keyboard = connect(AppConstants.COMMON_KEYBOARD, null);
    }

    @Test
    public void waitsForTheKeyPressedAndReadsTypedData() throws Exception {
        terminal.press("\r");
        // The carriage return comes back as key code 13.
        assertEquals(13, keyboard.waitForKey(3, TimeUnit.SECONDS));
        terminal.press("1234\r");
        keyboard.inputData(null, "Amount", "", 6, 0, 5, TimeUnit.SECONDS, binder);
        // The closing carriage return ends the entry and is not part of the data.
        assertEquals("1234", new String(results.poll(5, TimeUnit.SECONDS).getData()));
    }

    @Test
    public void aCancelledInputLeavesTheKeysToTheNextInput() throws Exception {
        keyboard.inputData(null, "Amount", "", 6, 0, 30, TimeUnit.SECONDS, binder);
        for (long end = System.currentTimeMillis() + 5000; !terminal.display.shownText().equals("Amount")
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10); // the entry is on the terminal
        }
        keyboard.cancelInput();
        terminal.press("56\r");
        keyboard.inputData(null, "Amount", "", 6, 0, 5, TimeUnit.SECONDS, binder);
        // Results arrive in order: first the cancelled input with null data, then the next input
        // holding the digits pressed after the cancel.
        assertNull(results.poll(5, TimeUnit.SECONDS).getData());
        assertEquals("56", new String(results.poll(5, TimeUnit.SECONDS).getData()));
    }
}
