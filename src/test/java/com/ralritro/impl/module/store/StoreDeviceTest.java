package com.ralritro.impl.module.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ralritro.api.AppConstants;
import com.ralritro.api.ModuleHost;
import com.ralritro.api.NativeDeviceException;
import com.ralritro.key.KeyManager;
import com.ralritro.key.WriteResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreDeviceTest extends ModuleHost {
    private static final byte[] NONE = new byte[0];
    private KeyManager store;

    @Before
    public void setUp() throws Exception {
        store = connect(AppConstants.COMMON_STORE, null);
        // A file of 16-byte records keyed by a 2-character index and a 1-byte sub-index, as the reader driver makes it.
        store.setKeyParams("FlowRecord1", 16, 0, 2, 2, 1);
    }

    @Test
    public void storesRecordsThenReadsUpdatesCountsAndClearsThem() {
        assertEquals(WriteResult.SUCCESS, store.loadKey("FlowRecord1", "07\u0001AB".getBytes()));
        assertEquals(WriteResult.SUCCESS, store.loadKey("FlowRecord1", "08\u0001CD".getBytes()));
        assertEquals(WriteResult.RECORD_TOO_LONG, store.loadKey("FlowRecord1", "09\u0001 too long a record".getBytes()));
        assertArrayEquals("08\u0001CD".getBytes(), store.deriveMac("FlowRecord1", 2, NONE, NONE));
        assertEquals(WriteResult.SUCCESS, store.generateKey("FlowRecord1", 0, "07".getBytes(), NONE, "07\u0001EF".getBytes()));
        assertArrayEquals("07\u0001EF".getBytes(), store.deriveMac("FlowRecord1", 0, "07".getBytes(), new byte[]{1}));
        assertEquals(2, store.getKeyVersion("FlowRecord1"));
        store.setKeyParams("FlowRecord1", 16, 0, 2, 2, 1);
        assertEquals(0, store.getKeyVersion("FlowRecord1"));
    }

    @Test
    public void aMissingFileAnswers06AndAMissingRecord05() {
        store.loadKey("FlowRecord1", "07\u0001AB".getBytes());
        assertNotFound("06", () -> store.getKeyVersion("FlowRecord2"));
        assertNotFound("06", () -> store.deriveMac("FlowRecord2", 1, NONE, NONE));
        assertNotFound("05", () -> store.deriveMac("FlowRecord1", 0, "07".getBytes(), new byte[]{2}));
        assertNotFound("05", () -> store.deriveMac("FlowRecord1", 2, NONE, NONE));
        assertNotFound("05", () -> store.generateKey("FlowRecord1", 0, "08".getBytes(), NONE, "08\u0001CD".getBytes()));
        assertEquals(1, store.getKeyVersion("FlowRecord1"));
    }

    private static void assertNotFound(String status, Runnable call) {
        try {
            call.run();
            fail();
        } catch (NativeDeviceException expected) {
            assertEquals(status, expected.getNativeCode());
        }
    }
}
