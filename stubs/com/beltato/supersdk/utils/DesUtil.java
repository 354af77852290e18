/*
 * Stand-in for the host super SDK's DES utility: DES (ECB, PKCS5 padding) with Base64 text, the
 * encryption of the platform server protocol. The server stand-in uses the same keys.
 */
package com.beltato.supersdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil {
    private static final String KEY = "kp7Fw2Qz";
    private static final String UC_KEY = "uc5Rn8Ld";

    public static String encode(String plain) throws Exception {
        return encode(plain, KEY);
    }

    public static String decode(String cipherText) throws Exception {
        return decode(cipherText, KEY);
    }

    /** Decodes text of the user centre, which has its own key. */
    public static String decodeUC(String cipherText) throws Exception {
        return decode(cipherText, UC_KEY);
    }

    /** Encodes text for the user centre (used by the server stand-in). */
    public static String encodeUC(String plain) throws Exception {
        return encode(plain, UC_KEY);
    }

    private static String encode(String plain, String key) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    private static String decode(String text, String key) throws Exception {
        byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.DEFAULT));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"));
        return cipher;
    }
}
