package com.pos.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteConverterTest {

    @Test
    public void hexTextAndBytesConvertBothWays() {
        assertArrayEquals(new byte[]{0x0A, (byte) 0xBC}, ByteConverter.hexToBytes("abc"));
        assertEquals("0ABC", ByteConverter.toHexString(new byte[]{0x0A, (byte) 0xBC}));
        assertArrayEquals(new byte[]{0x12, 0x3F}, ByteConverter.hexToBytes("123", false));
    }

    @Test(expected = IllegalArgumentException.class)
    public void textThatIsNotHexIsRefused() {
        ByteConverter.hexToBytes("12G4");
    }

    @Test
    public void frameLengthIsTwoByteBcd() {
        assertArrayEquals(new byte[]{0x01, 0x27}, ByteConverter.intToBcd(127, 4, true));
        assertArrayEquals(new byte[]{0x00, 0x00, 0x00, 0x00, 0x10, 0x00}, ByteConverter.intToBcd(1000, 12, true));
    }

    @Test
    public void binaryIntegersKeepWidthAndOrder() {
        assertArrayEquals(new byte[]{0x00, 0x01, 0x02}, ByteConverter.intToBytes(0x0102, 3, true));
        assertArrayEquals(new byte[]{0x02, 0x01}, ByteConverter.intToBytes(0x0102, 2, false));
        assertEquals(0xFF01, ByteConverter.bytesToInt(new byte[]{0x00, (byte) 0xFF, 0x01}, 1, 2, true));
        assertArrayEquals(new byte[]{(byte) 0x9F, 0x02}, ByteConverter.encodeTag(0x9F02, true));
        assertArrayEquals(new byte[]{(byte) 0x82}, ByteConverter.encodeTag(0x82, true));
    }

    @Test
    public void paddingFillsOrCuts() {
        assertEquals("0007", ByteConverter.padLeft("7", 4, '0'));
        assertEquals("7FFF", ByteConverter.padRight("7", 4, 'F'));
        assertArrayEquals(new byte[]{1, 2, 0x20}, ByteConverter.pad(new byte[]{1, 2}, 3, (byte) 0x20));
        assertArrayEquals(new byte[]{1}, ByteConverter.pad(new byte[]{1, 2}, 1, (byte) 0x20));
    }
}
