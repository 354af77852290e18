package com.zalrezo.pay.util;

import android.content.Context;
import android.widget.EditText;

import com.zalrezo.pay.model.response.ResultWrapper;

public class CheckUtil {
	/** False only for a missing answer. */
	public static boolean checkCode(ResultWrapper<?> ret, Context context) {
		return ret != null;
	}

	public static boolean checkpwdValid(String pwd) {
		return false; // TODO(#4)
	}

	public static void inputFilterSpace(EditText editText) {
		// TODO(#4)
	}

	public static boolean isLetterDigit(String s) {
		return s != null && s.matches("[a-zA-Z0-9]+");
	}
}
