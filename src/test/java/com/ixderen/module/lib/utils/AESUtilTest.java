package com.ixderen.module.lib.utils;

import static org.junit.Assert.assertEquals;

import com.ixderen.module.lib.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * decryptString undoes what the server does to media URLs: AES/ECB/PKCS5 with the key's UTF-8
 * bytes cut or zero-padded to 16, Base64 text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AESUtilTest {

    private static String serverEncrypt(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void decryptsWhatWasEncryptedWithTheSameKey() throws Exception {
        String url = "http://127.0.0.1:8080/files/video/42.mp4?t=1";
        // a 16-byte key, a longer one and a shorter one, as the callers pass
        for (String key : new String[]{"AES_KEY_16_BYTES", "AES_KEY_PLACEHOLDER", "xinxinkjonevideo", "REPLACE_WITH_KEY", "YOUR_AES_KEY"}) {
            assertEquals(key, url, AESUtil.decryptString(serverEncrypt(url, key), key));
        }
    }

    @Test
    public void aWrongKeyOrNonCipherTextGivesEmpty() throws Exception {
        assertEquals("", AESUtil.decryptString(serverEncrypt("http://a/b.jpg", "AES_KEY_16_BYTES"), "OTHER_KEY_16_BYT"));
        assertEquals("", AESUtil.decryptString("not-base64-cipher", "AES_KEY_16_BYTES"));
    }
}
