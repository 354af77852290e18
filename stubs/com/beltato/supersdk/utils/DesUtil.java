// Stands in for the host super SDK's DES utility (temporary signatures; the lead's version replaces this).
package com.beltato.supersdk.utils;

public class DesUtil {
    public static String encode(String plain) throws Exception {
        return plain;
    }

    public static String decode(String cipherText) throws Exception {
        return cipherText;
    }

    public static String decodeUC(String cipherText) throws Exception {
        return cipherText;
    }
}
