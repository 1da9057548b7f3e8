package com.ralritro.impl.module.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ralritro.api.AppConstants;
import com.ralritro.api.ModuleHost;
import com.ralritro.api.NativeDeviceException;
import com.ralritro.key.RecordStore;
import com.ralritro.key.WriteResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreDeviceTest extends ModuleHost {
    private static final byte[] NONE = new byte[0];
    private RecordStore store;

    @Before
    public void setUp() throws Exception {
        store = connect(AppConstants.COMMON_STORE, null);
        // A file of 16-byte records keyed by a 2-character index and a 1-byte sub-index, as the reader driver makes it.
        store.createFile("FlowRecord1", 16, 0, 2, 2, 1);
    }

    @Test
    public void storesRecordsThenReadsUpdatesCountsAndClearsThem() {
        assertEquals(WriteResult.SUCCESS, store.appendRecord("FlowRecord1", "07\u0001AB".getBytes()));
        assertEquals(WriteResult.SUCCESS, store.appendRecord("FlowRecord1", "08\u0001CD".getBytes()));
        assertEquals(WriteResult.RECORD_TOO_LONG, store.appendRecord("FlowRecord1", "09\u0001 too long a record".getBytes()));
        assertArrayEquals("08\u0001CD".getBytes(), store.readRecord("FlowRecord1", 2, NONE, NONE));
        assertEquals(WriteResult.SUCCESS, store.updateRecord("FlowRecord1", 0, "07".getBytes(), NONE, "07\u0001EF".getBytes()));
        assertArrayEquals("07\u0001EF".getBytes(), store.readRecord("FlowRecord1", 0, "07".getBytes(), new byte[]{1}));
        assertEquals(2, store.getRecordCount("FlowRecord1"));
        store.createFile("FlowRecord1", 16, 0, 2, 2, 1);
        assertEquals(0, store.getRecordCount("FlowRecord1"));
    }

    @Test
    public void aMissingFileAnswers06AndAMissingRecord05() {
        store.appendRecord("FlowRecord1", "07\u0001AB".getBytes());
        assertNotFound("06", () -> store.getRecordCount("FlowRecord2"));
        assertNotFound("06", () -> store.readRecord("FlowRecord2", 1, NONE, NONE));
        assertNotFound("05", () -> store.readRecord("FlowRecord1", 0, "07".getBytes(), new byte[]{2}));
        assertNotFound("05", () -> store.readRecord("FlowRecord1", 2, NONE, NONE));
        assertNotFound("05", () -> store.updateRecord("FlowRecord1", 0, "08".getBytes(), NONE, "08\u0001CD".getBytes()));
        assertEquals(1, store.getRecordCount("FlowRecord1"));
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
