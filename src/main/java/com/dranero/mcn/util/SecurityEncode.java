/*
 * Encrypts a string with DES using the given key and returns Base64 text; every failure is
 * reported as null rather than thrown.
 */
package com.dranero.mcn.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 请求参数加密：DES（ECB/PKCS5Padding），密钥取自给定字符串的前 8 个字节，结果为 Base64 文本。
 */
public class SecurityEncode {

    public static String encoderByDES(String plainText, String key) {
        try {
            // DESKeySpec uses only the first 8 bytes of the UTF-8 key; a key shorter than 8 bytes
            // throws, and the method then returns null.
            DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 output on a single line with no line breaks.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers must handle null for any failure, including a bad key or a missing cipher.
            return null;
        }
    }
}
