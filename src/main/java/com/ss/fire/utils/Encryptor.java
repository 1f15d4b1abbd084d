/*
 * Turns text into its MD5 digest as a hex string, mapping each digest byte to two characters from
 * HEX.
 */
package com.ss.fire.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash helpers.
 */
public final class Encryptor {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Encryptor() {
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of text, always 32 characters. A null text is hashed
     * as the empty string.
     */
    public static String md5(String text) {
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xff makes the byte unsigned: 0xA3, which is -93 as a Java byte,
                // gives 163, so the high nibble 10 maps to 'a' and the low nibble 3 maps to '3'.
                int b = bytes[i] & 0xff;
                out[i * 2] = HEX[b >>> 4];
                out[i * 2 + 1] = HEX[b & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected.
            throw new IllegalStateException(e);
        }
    }
}
