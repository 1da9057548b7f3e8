/*
 * Checks CommandResponse's tag-length-value coding: put adds tags, toBytes packs them in insertion
 * order, and unpack parses bytes back so that getValue returns each value. removeTag drops one
 * tag. The tests cover one-byte and two-byte tags, the 0x81 and 0x82 long length forms, and the
 * refusal of data shorter than its declared length.
 */
package com.ralritro.api.response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.pos.sdk.util.ByteConverter;
import com.ralritro.api.DeviceRuntimeException;

import org.junit.Test;

public class CommandResponseTest {

    @Test
    public void packsInInsertionOrderAndUnpacksTheSameItems() {
        CommandResponse tlv = ByteConverter.newCommandResponse();
        tlv.put(0x9F02, new byte[]{0, 0, 0, 0, 0x10, 0});
        tlv.put(0x8A, "00");
        byte[] bytes = tlv.toBytes();
        // Expected layout: tag 9F02, length 06 and the six value bytes, then tag 8A, length 02 and
        // 30 30, so a String value is packed as the bytes of its characters.
        assertArrayEquals(ByteConverter.hexToBytes("9F02060000000010008A023030"), bytes);

        CommandResponse read = new CommandResponse();
        read.unpack(bytes);
        assertArrayEquals(new byte[]{0x30, 0x30}, read.getValue(0x8A));
        read.removeTag(0x8A);
        // A removed tag and a tag that was never present both read as null.
        assertNull(read.getValue(0x8A));
        assertNull(read.getValue(0x5A));
    }

    @Test
    public void longValuesTakeLongLengthForms() {
        CommandResponse tlv = new CommandResponse();
        tlv.put(0xDF02, new byte[200]);
        tlv.put(0x71, new byte[300]);
        byte[] bytes = tlv.toBytes();
        // A length of 200 is above 127, so it takes the form 81 C8: 0x81 says one length byte
        // follows.
        assertArrayEquals(ByteConverter.hexToBytes("DF0281C8"), java.util.Arrays.copyOf(bytes, 4));
        // Offset 204 is 2 tag bytes, 4 length bytes and 200 value bytes past the start. Length 300
        // is above 255, so it takes two length bytes: 82 01 2C.
        assertArrayEquals(ByteConverter.hexToBytes("7182012C"), java.util.Arrays.copyOfRange(bytes, 204, 208));

        CommandResponse read = new CommandResponse();
        read.unpack(bytes);
        assertArrayEquals(new byte[300], read.getValue(0x71));
    }

    @Test(expected = DeviceRuntimeException.class)
    public void truncatedDataIsRefused() {
        // The length byte declares 06, but only four value bytes follow, so unpack must throw
        // instead of returning a short value.
        new CommandResponse().unpack(ByteConverter.hexToBytes("9F020600000010"));
    }
}
