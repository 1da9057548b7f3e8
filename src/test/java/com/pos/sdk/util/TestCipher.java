/*
 * Wraps javax.crypto so tests can encrypt or decrypt with triple DES in ECB mode, or with a named
 * algorithm string. All three entry points share run, which derives the key algorithm name and the
 * key length before the one doFinal call.
 */
package com.pos.sdk.util;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The ciphers the tests check the terminal's keys, PIN blocks, MACs and encrypted data with (javax.crypto). */
public final class TestCipher {
    private TestCipher() {
    }

    /** Encrypts with the algorithm (CBC with a zero IV). */
    public static byte[] encrypt(String algorithm, byte[] key, byte[] data) throws Exception {
        return run(Cipher.ENCRYPT_MODE, algorithm, key, data);
    }

    /** Triple DES in ECB mode with a double- or triple-length key. */
    public static byte[] tdes(byte[] key, byte[] data) throws Exception {
        return run(Cipher.ENCRYPT_MODE, "DESede/ECB/NoPadding", key, data);
    }

    /** The data decrypted with triple DES in ECB mode, with a double- or triple-length key. */
    public static byte[] decrypt(byte[] key, byte[] data) throws Exception {
        return run(Cipher.DECRYPT_MODE, "DESede/ECB/NoPadding", key, data);
    }

    private static byte[] run(int mode, String algorithm, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm);
        // The key algorithm is the text before the first slash, for example "DESede" from
        // "DESede/ECB/NoPadding", so every algorithm string must contain a slash.
        String name = algorithm.substring(0, algorithm.indexOf('/'));
        // A 16-byte double-length key K1K2 becomes the 24-byte K1K2K1 by appending its first 8
        // bytes; keys of any other length are used unchanged.
        byte[] fullKey = key.length == 16 ? ByteConverter.concat(key, Arrays.copyOf(key, 8)) : key;
        if (algorithm.contains("CBC")) {
            // Only modes whose name contains CBC get an IV, here 8 zero bytes; ECB modes take
            // none.
            cipher.init(mode, new SecretKeySpec(fullKey, name), new IvParameterSpec(new byte[8]));
        } else {
            cipher.init(mode, new SecretKeySpec(fullKey, name));
        }
        // With NoPadding the data must be a whole number of cipher blocks, or doFinal throws.
        return cipher.doFinal(data);
    }
}
