package com.ixderen.module.lib.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the media URLs the server sends encoded (callers pass only values that don't start
 * with "http"). Format: AES/ECB/PKCS5Padding over the UTF-8 text, the result Base64-encoded.
 * The key is the UTF-8 bytes of the key string, cut or zero-padded to 16 bytes (AES-128).
 */
public class AESUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private AESUtil() {
    }

    /**
     * Gives "" when the value cannot be decrypted with this key.
     */
    public static String decryptString(String encrypted, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            byte[] plain = cipher.doFinal(Base64.decode(encrypted.trim(), Base64.DEFAULT));
            return new String(plain, UTF_8);
        } catch (Exception e) {
            DebugLog.e("AESUtil", "decryptString failed: " + e.getMessage());
            return "";
        }
    }

    private static SecretKeySpec keySpec(String key) {
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF_8), 16), "AES");
    }
}
