// Stands in for the host super SDK's toast helper (temporary signatures; the lead's version replaces this).
package com.beltato.supersdk.utils;

import android.content.Context;

public class ToastUtil {
    public static void showToast(String msg, Context context) {
    }
}
