/*
 * Holds tag-value pairs and converts them both ways: unpack parses bytes into the map, and toBytes
 * writes the map back out. Values are stored by reference, not copied. A put with null drops the
 * tag, so the table never holds a null value. A tag re-read by unpack keeps its first position,
 * because LinkedHashMap keeps the position of a key that is put again.
 */
package com.ralritro.api.response;

import com.pos.sdk.common.Config;
import com.pos.sdk.util.ByteConverter;
import com.ralritro.api.DeviceRuntimeException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Tag-to-value table kept in insertion order, read from and written to BER-TLV bytes.
 */
public class CommandResponse {
    private final Map<Integer, byte[]> values = new LinkedHashMap<Integer, byte[]>();

    /**
     * A null value removes the tag.
     */
    public void put(int tag, byte[] value) {
        if (value == null) {
            values.remove(tag);
        } else {
            values.put(tag, value);
        }
    }

    /**
     * Stores the text's bytes in the library charset (GBK).
     */
    public void put(int tag, String value) {
        put(tag, value == null ? null : value.getBytes(Charset.forName(Config.CHARSET_NAME)));
    }

    /**
     * The value under the tag, or null when the tag is absent.
     */
    public byte[] getValue(int tag) {
        return values.get(tag);
    }

    public void removeTag(int tag) {
        values.remove(tag);
    }

    public Set<Integer> getTags() {
        return values.keySet();
    }

    /**
     * Reads a run of BER-TLV items into the table; a tag read again replaces the earlier value.
     */
    public void unpack(byte[] tlv) {
        int pos = 0;
        while (pos < tlv.length) {
            // The first tag byte is read unsigned, so 0x9F becomes 159 rather than a negative int.
            int tag = tlv[pos++] & 0xFF;
            // When the low five bits are all set, the tag continues: each further byte is shifted
            // in, and a byte with its top bit clear ends it. For example, 9F 02 gives tag 0x9F02.
            if ((tag & 0x1F) == 0x1F) {
                do {
                    checkRemaining(tlv, pos, 1);
                    tag = (tag << 8) | (tlv[pos] & 0xFF);
                } while ((tlv[pos++] & 0x80) != 0);
            }
            checkRemaining(tlv, pos, 1);
            // A length byte below 0x80 is the length itself. Otherwise its low seven bits count
            // the length bytes that follow; for example, 81 C8 gives 200.
            int length = tlv[pos++] & 0xFF;
            if ((length & 0x80) != 0) {
                int n = length & 0x7F;
                checkRemaining(tlv, pos, n);
                length = ByteConverter.bytesToInt(tlv, pos, n, true);
                pos += n;
            }
            // Checking before the copy makes truncated input throw DeviceRuntimeException instead
            // of an array index error. A zero length yields an empty array.
            checkRemaining(tlv, pos, length);
            byte[] value = new byte[length];
            System.arraycopy(tlv, pos, value, 0, length);
            pos += length;
            values.put(tag, value);
        }
    }

    /**
     * Writes every item as tag, length (one byte below 128, else 81 or 82 and the length) and value.
     */
    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, byte[]> entry : values.entrySet()) {
            byte[] tag = ByteConverter.encodeTag(entry.getKey(), true);
            byte[] value = entry.getValue();
            out.write(tag, 0, tag.length);
            int length = value.length;
            // Lengths above 255 get 82 plus two bytes: the high byte is written here and the low
            // byte by the write below, since write keeps only the low eight bits. For example, 300
            // gives 82 01 2C, 200 gives 81 C8, and 5 gives 05.
            if (length > 0xFF) {
                out.write(0x82);
                out.write(length >> 8);
            } else if (length >= 0x80) {
                out.write(0x81);
            }
            out.write(length);
            out.write(value, 0, length);
        }
        return out.toByteArray();
    }

    /**
     * Throws with code -105 and a hex dump of the whole input when fewer than n bytes remain after
     * pos.
     */
    private static void checkRemaining(byte[] tlv, int pos, int n) {
        if (pos + n > tlv.length) {
            throw new DeviceRuntimeException(-105, "tlv data truncated at " + pos + ": "
                    + ByteConverter.toHexString(tlv));
        }
    }
}
