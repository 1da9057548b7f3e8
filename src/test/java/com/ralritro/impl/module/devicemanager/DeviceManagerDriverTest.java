package com.ralritro.impl.module.devicemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pos.sdk.module.impl.manager.ResultCode;
import com.ralritro.api.AppConstants;
import com.ralritro.api.ModuleHost;
import com.ralritro.device.DeviceController;
import com.ralritro.device.ProcessStage;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerDriverTest extends ModuleHost {
    private DeviceController manager;

    @Before
    public void setUp() throws Exception {
        manager = connect(AppConstants.COMMON_DEVICEMANAGER, null);
    }

    @Test
    public void setsAndReadsTheDate() throws Exception {
        // A leap-day time two seconds before midnight.
        Date set = new SimpleDateFormat("yyyyMMddHHmmss").parse("20240229235958");
        manager.setDate(set);
        long passed = manager.getDate().getTime() - set.getTime();
        // The clock keeps running after setDate, so the time read back may be up to 3000 ms ahead
        // of the time set, but never behind it.
        assertTrue(passed >= 0 && passed < 3000);
    }

    @Test
    public void setsThePosition() {
        manager.setPosition(10, 20, 300, 400);
        // The four arguments must reach terminal.system.position in the order given.
        assertArrayEquals(new int[]{10, 20, 300, 400}, terminal.system.position);
    }

    @Test
    public void upgradesFirmwareInBlocks() {
        byte[] image = new byte[2500];
        // The fixed seed gives the same image on every run.
        new Random(8).nextBytes(image);
        terminal.system.image = image;
        // The 2500 bytes go in 1024-byte blocks: bytes 0-1023 with START, then 1024-2047 and
        // 2048-2499 with UPDATING. Math.min trims the last block to 452 bytes.
        for (int from = 0; from < image.length; from += 1024) {
            manager.process(from == 0 ? ProcessStage.START : ProcessStage.UPDATING,
                    Arrays.copyOfRange(image, from, Math.min(from + 1024, image.length)));
        }
        // END carries no data. After it, installed must equal the whole image, so the blocks have
        // to be joined in the order they were sent.
        assertEquals(ResultCode.SUCCESS, manager.process(ProcessStage.END, null).getResultCode());
        assertArrayEquals(image, terminal.system.installed);
    }
}
