/*
 * AES-encrypts UTF-8 text under the given key and returns the ciphertext as one Base64 line.
 */
package com.geetest.onelogin.crypto.cipher;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    public static String encrypt(String text, String key16) throws Exception {
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes are the AES key itself, so they must be 16, 24 or 32 bytes or init
        // throws.
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key16.getBytes("UTF-8"), "AES"));
        return Base64.encodeToString(aes.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
