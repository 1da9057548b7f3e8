/*
 * Stateless static helpers. hexToBytes turns hex or BCD text into packed bytes, and intToBcd and
 * the TLV codec build on it. intToBytes and bytesToInt convert between ints and fixed-width
 * binary. pad, padLeft and padRight size arrays and texts, and encodeTag gives the minimal bytes
 * of a tag number. The factory methods return a new CommandResponse or TagFieldCodec on every
 * call.
 */
package com.pos.sdk.util;

import com.pos.terminal.emv.tlv.ber.BerCodec;
import com.pos.terminal.emv.tlv.ber.TagFieldCodec;
import com.ralritro.api.response.CommandResponse;

import java.util.Arrays;

/**
 * Byte, hex and BCD conversions shared by every layer. Hex text is upper case with no separators.
 */
public final class ByteConverter {

    /**
     * Indexed by a nibble value from 0 to 15, so toHexString always gives upper case.
     */
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private ByteConverter() {
    }

    /**
     * Hex text to bytes; an odd-length text is padded on the left with '0'.
     */
    public static byte[] hexToBytes(String hex) {
        return hexToBytes(hex, true);
    }

    /**
     * Digit or hex text to packed bytes (BCD for decimal digits): "0384" gives 03 84. An odd-length
     * text gets one '0' on the left when padLeft is true, else one 'F' on the right.
     */
    public static byte[] hexToBytes(String text, boolean padLeft) {
        // Padding first makes the length even, so each byte takes exactly two characters. For
        // example, "ABC" becomes "0ABC" (0A BC) when padding left, or "ABCF" (AB CF) when padding
        // right.
        if (text.length() % 2 != 0) {
            text = padLeft ? "0" + text : text + "F";
        }
        byte[] out = new byte[text.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit returns -1 for any character that is not a hex digit, in either
            // case. Both halves are checked, so such text throws instead of mixing -1 into a byte.
            int hi = Character.digit(text.charAt(2 * i), 16);
            int lo = Character.digit(text.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not a hex text: " + text);
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    public static String toHexString(byte[] data) {
        // Null in gives null out, and an empty array gives an empty text.
        if (data == null) {
            return null;
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The & 0x0F drops the sign bits that >> shifts in. So byte 0xF0, which is -16, gives
            // "F0" instead of a negative index.
            out[2 * i] = HEX[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = HEX[data[i] & 0x0F];
        }
        return new String(out);
    }

    public static byte[] concat(byte[] a, byte[] b) {
        // copyOf keeps a and appends b.length zero bytes, which the copy of b then fills. A null
        // array throws.
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /**
     * Copies src into len bytes: longer input is cut, shorter input is filled on the right.
     */
    public static byte[] pad(byte[] src, int len, byte fill) {
        byte[] out = new byte[len];
        Arrays.fill(out, fill);
        // Math.min stops the copy at len when src is longer. For example, pad(01 02 03, 2, FF)
        // gives 01 02, and pad(01, 3, FF) gives 01 FF FF.
        System.arraycopy(src, 0, out, 0, Math.min(len, src.length));
        return out;
    }

    /**
     * Fills on the left up to len characters; a longer text is returned unchanged.
     */
    public static String padLeft(String s, int len, char c) {
        StringBuilder sb = new StringBuilder();
        // Counting starts from the current length, so no fill is added when s already has len
        // characters or more.
        for (int i = s.length(); i < len; i++) {
            sb.append(c);
        }
        return sb.append(s).toString();
    }

    /**
     * Appends c until the text has len characters. As with padLeft, a longer text comes back
     * unchanged.
     */
    public static String padRight(String s, int len, char c) {
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() < len) {
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Unsigned binary value of len bytes from offset.
     */
    public static int bytesToInt(byte[] data, int offset, int len, boolean bigEndian) {
        int value = 0;
        for (int i = 0; i < len; i++) {
            // For little-endian the index runs from the last byte back, so the first byte ends up
            // lowest. For example, 01 02 gives 0x0102 big-endian and 0x0201 little-endian. With
            // more than 4 bytes, the earliest bytes are shifted out of the int.
            int b = data[offset + (bigEndian ? i : len - 1 - i)] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }

    /**
     * Fixed-width binary: intToBytes(0x0102, 2, true) gives 01 02.
     */
    public static byte[] intToBytes(int value, int nBytes, boolean bigEndian) {
        byte[] out = new byte[nBytes];
        for (int i = 0; i < nBytes; i++) {
            // The >>> shift takes byte i counting from the lowest, and big-endian stores it from
            // the end. Higher bytes are dropped: intToBytes(0x010203, 2, true) gives 02 03.
            byte b = (byte) (value >>> (8 * i));
            out[bigEndian ? nBytes - 1 - i : i] = b;
        }
        return out;
    }

    /**
     * Decimal digits packed two to a byte: intToBcd(7, 4, true) gives 00 07.
     */
    public static byte[] intToBcd(int value, int digits, boolean padLeft) {
        String text = String.valueOf(value);
        // Right padding uses 'F', so intToBcd(7, 4, false) gives "7FFF", which is 7F FF. A value
        // with more digits than requested is not cut, and a negative value throws in hexToBytes at
        // the '-'.
        text = padLeft ? padLeft(text, digits, '0') : padRight(text, digits, 'F');
        return hexToBytes(text, padLeft);
    }

    /**
     * The bytes of a tag number without leading zero bytes: 0x9F02 gives 9F 02, 0x82 gives 82.
     */
    public static byte[] encodeTag(int tag, boolean bigEndian) {
        int n = 1;
        // Counts up to the highest non-zero byte, with a minimum of one. So 0 gives 00, 0x82 gives
        // one byte and 0x9F1E gives two.
        while (n < 4 && (tag >>> (8 * n)) != 0) {
            n++;
        }
        return intToBytes(tag, n, bigEndian);
    }

    public static CommandResponse newCommandResponse() {
        return new CommandResponse();
    }

    /**
     * Each call makes a new TagFieldCodec, but the tag map it uses is static and shared.
     */
    public static BerCodec createCodec() {
        return new TagFieldCodec();
    }

    /**
     * A tag number as an unsigned value of its own bytes, so that its hex text gives those bytes.
     */
    public static int normalize(int tag) {
        // A negative tag keeps only its low 16 bits. For example, (short) 0x9F02 widened to int is
        // negative, and masking restores 0x9F02.
        return tag < 0 ? tag & 0xFFFF : tag;
    }

    /**
     * Bit n of b, counted from 1 at the least significant bit.
     */
    public static boolean isBitSet(byte b, int n) {
        // n runs from 1 to 8 for a byte, so isBitSet((byte) 0x80, 8) is true.
        return (b & (1 << (n - 1))) != 0;
    }
}
