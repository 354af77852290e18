// Stands in for the host super SDK's logger (temporary signatures; the lead's version replaces this).
package com.beltato.supersdk.utils;

public class LogUtil {
    public static void e(String msg) {
    }
}
