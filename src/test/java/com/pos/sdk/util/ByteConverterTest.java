/*
 * Checks ByteConverter's hex text to byte conversions, its fixed-width integer packing in both
 * byte orders, and its tag encoding.
 */
package com.pos.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteConverterTest {

    @Test
    public void hexTextAndBytesConvertBothWays() {
        // Odd-length hex gets a leading 0 nibble by default: "abc" becomes 0A BC.
        assertArrayEquals(new byte[]{0x0A, (byte) 0xBC}, ByteConverter.hexToBytes("abc"));
        assertEquals("0ABC", ByteConverter.toHexString(new byte[]{0x0A, (byte) 0xBC}));
        // With false the spare nibble goes at the end as F: "123" becomes 12 3F.
        assertArrayEquals(new byte[]{0x12, 0x3F}, ByteConverter.hexToBytes("123", false));
    }

    @Test(expected = IllegalArgumentException.class)
    public void textThatIsNotHexIsRefused() {
        ByteConverter.hexToBytes("12G4");
    }

    @Test
    public void binaryIntegersKeepWidthAndOrder() {
        assertArrayEquals(new byte[]{0x00, 0x01, 0x02}, ByteConverter.intToBytes(0x0102, 3, true));
        assertArrayEquals(new byte[]{0x02, 0x01}, ByteConverter.intToBytes(0x0102, 2, false));
        // Reads 2 bytes from offset 1 in big-endian order, FF then 01, giving 0xFF01.
        assertEquals(0xFF01, ByteConverter.bytesToInt(new byte[]{0x00, (byte) 0xFF, 0x01}, 1, 2, true));
        assertArrayEquals(new byte[]{(byte) 0x9F, 0x02}, ByteConverter.encodeTag(0x9F02, true));
        // A one-byte tag such as 82 stays one byte, while 9F02 is written as two.
        assertArrayEquals(new byte[]{(byte) 0x82}, ByteConverter.encodeTag(0x82, true));
    }
}
