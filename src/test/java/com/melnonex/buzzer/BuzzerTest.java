/*
 * Connects the common buzzer module through the inherited ModuleHost, configures it with one fixed
 * pattern and checks the beeps recorded on the inherited terminal's display.
 */
package com.melnonex.buzzer;

import static org.junit.Assert.assertEquals;

import com.pos.sdk.driver.device.command.BuzzerController;
import com.ralritro.api.AppConstants;
import com.ralritro.api.ModuleHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuzzerTest extends ModuleHost {
    @Test
    public void beepsWithItsPattern() throws Exception {
        ((BuzzerController) connect(AppConstants.COMMON_BUZZER, null)).configure(2, 3, 200, 100);
        assertEquals(2, terminal.display.beeps);
        // The expected 400 equals 2 times 200, the first and third arguments given to configure.
        assertEquals(400, terminal.display.beepMillis);
    }
}
