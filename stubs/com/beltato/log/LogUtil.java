// Stands in for the host super SDK's tagged logger (temporary signatures; the lead's version replaces this).
package com.beltato.log;

public class LogUtil {
    public static void d(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }
}
