/*
 * Hex-encodes a message digest and decrypts Base64 ciphertext using a key and IV built from string
 * bytes. decryptXoredAes also reverses a per-byte XOR on the decoded bytes before the cipher runs.
 * Both decrypt methods turn any exception into a null return.
 */
package com.ss.lib_ads.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    /**
     * Each digest byte becomes two lowercase hex digits, so the result is twice the digest length;
     * checked exceptions are rethrown unchecked.
     */
    public static String digestHex(String url) {
        try {
            byte[] data = MessageDigest.getInstance("").digest(url.getBytes("UTF-8"));
            final int radix = 1 << 4;
            StringBuilder builder = new StringBuilder(data.length * 2);
            for (byte value:data) {
                int number = ((int)value) & 0xff;
                // Values below 16 get a leading zero, so 0x0a becomes "0a" rather than "a".
                if (number < radix) builder.append("0");
                builder.append(Integer.toHexString(number));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
    }
    public static String decryptAes(String encKey, String ivParam, String sSrc) {
        try {
            // The key and IV are the UTF-8 bytes of the given strings, so 16 ASCII characters give
            // 16 bytes.
            byte[] raw = encKey.getBytes("UTF-8");
            IvParameterSpec iv = new IvParameterSpec(ivParam.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] encrypted1 = Base64.decode(sSrc, Base64.NO_WRAP);
            byte[] decrypt = cipher.doFinal(encrypted1);
            // The plaintext is decoded with the platform default charset.
            String retStr = new String(decrypt);
            return retStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decryptXoredAes(String encKey, String ivParam, String sSrc) {
        try {
            byte[] raw = encKey.getBytes("UTF-8");
            IvParameterSpec iv = new IvParameterSpec(ivParam.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] encrypted1 = Base64.decode(sSrc, Base64.NO_WRAP);
            // undo the byte mask applied before Base64 encoding
            for (int i = 0; i < encrypted1.length; i++) {
                // The byte is widened to int before the XOR, and the cast keeps only the low 8
                // bits, so negative bytes give the same result.
                encrypted1[i] = (byte)(encrypted1[i] ^ 150);
            }
            byte[] decrypt = cipher.doFinal(encrypted1);
            String retStr = new String(decrypt);
            return retStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
