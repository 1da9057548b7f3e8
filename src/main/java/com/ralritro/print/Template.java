/*
 * MAC settings pairing an algorithm, a key and a KeyBody, with a factory for a no-MAC default;
 * fields are final, but the arrays are shared, not copied.
 */
package com.ralritro.print;

import com.pos.api.module.common.print.MacAlgorithm;

import java.util.Arrays;

/**
 * MAC settings sent with print data: the MAC algorithm, the 8-byte MAC key and the key body.
 */
public class Template {
    /**
     * mac算法
     */
    private final MacAlgorithm algorithm;

    /**
     * The MAC key, 8 bytes.
     */
    private final byte[] macKey;

    /**
     * 密钥体
     */
    private final KeyBody keyBody;

    public Template(MacAlgorithm algorithm, byte[] macKey, KeyBody keyBody) {
        this.algorithm = algorithm;
        this.macKey = macKey;
        this.keyBody = keyBody;
    }

    /**
     * A new template without MAC: MAC_NONE, eight 0xff key bytes and an empty key body.
     */
    public static Template getDefault() {
        // Fresh arrays on every call, so changing one default's key never touches another default.
        byte[] key = new byte[8];
        Arrays.fill(key, (byte) 0xff);
        return new Template(MacAlgorithm.MAC_NONE, key, new KeyBody(new byte[0]));
    }

    public MacAlgorithm getAlgorithm() {
        return algorithm;
    }

    public byte[] getMacKey() {
        return macKey;
    }

    public KeyBody getKeyBody() {
        return keyBody;
    }

    /**
     * The key body: the key data and its length.
     */
    public static class KeyBody {
        private final byte[] data;

        public KeyBody(byte[] data) {
            this.data = data;
        }

        /**
         * The number of bytes of the data.
         */
        public int getLength() {
            // Read from the array each time, so it is 0 for the default's empty body; a null data
            // array throws NullPointerException here.
            return data.length;
        }

        public byte[] getData() {
            return data;
        }
    }
}
