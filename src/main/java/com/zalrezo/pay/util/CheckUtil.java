/*
 * Small input checks: a presence check for server answers, regex checks for passwords and
 * letter-digit text, and an input filter that strips spaces.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.zalrezo.pay.model.response.ResultWrapper;

public class CheckUtil {
	/** False only for a missing answer. */
	public static boolean checkCode(ResultWrapper<?> ret, Context context) {
		// Neither the answer's code nor the context is examined.
		return ret != null;
	}

	/** A password is 6 to 20 letters or digits. */
	public static boolean checkpwdValid(String pwd) {
		return pwd != null && pwd.matches("[a-zA-Z0-9]{6,20}");
	}

	/** Drops every space typed or pasted into editText. */
	public static void inputFilterSpace(EditText editText) {
		// setFilters replaces any filters already on the field, such as a length limit.
		editText.setFilters(new InputFilter[] {new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Returning null keeps the inserted text as it is; otherwise the text without
				// spaces is inserted, so pasting "ab c" inserts "abc".
				String text = source.subSequence(start, end).toString();
				return text.contains(" ") ? text.replace(" ", "") : null;
			}
		}});
	}

	/**
	 * Null or empty text gives false, because + needs at least one character.
	 */
	public static boolean isLetterDigit(String s) {
		return s != null && s.matches("[a-zA-Z0-9]+");
	}
}
