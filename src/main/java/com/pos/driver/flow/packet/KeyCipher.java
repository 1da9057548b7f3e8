/*
 * Stateless helper: the 16-byte key is stretched to 24 bytes and handed to a new DESede Cipher on
 * every call.
 */
package com.pos.driver.flow.packet;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES in ECB mode with a double-length key (K1 K2 K1) and no padding, as the terminal's
 * key loading uses it: the data must be a multiple of 8 bytes.
 */
public class KeyCipher {

    public static byte[] encrypt(byte[] key16, byte[] data) throws Exception {
        byte[] key24 = new byte[24];
        System.arraycopy(key16, 0, key24, 0, 16);
        // Copies key16[0..7] again into key24[16..23]; key16 bytes past 16 are ignored, and fewer
        // than 16 make arraycopy throw.
        System.arraycopy(key16, 0, key24, 16, 8);
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key24, "DESede"));
        return cipher.doFinal(data);
    }
}
