/*
 * Static-only helper that turns byte arrays into hex text, handling null itself before it calls
 * ByteConverter.
 */
package com.pos.api.util;

import com.pos.sdk.util.ByteConverter;

/**
 * Hex text for logs and messages.
 */
public final class HexFormatter {

    private HexFormatter() {
    }

    /**
     * Upper-case hex with no separators; "null" for a null array.
     */
    public static String format(byte[] data) {
        return data == null ? "null" : ByteConverter.toHexString(data);
    }
}
