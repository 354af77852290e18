package com.zalrezo.pay.http;

import android.content.Context;

import com.zalrezo.pay.model.response.ResultWrapper;

/** Temporary signatures; the lead's version replaces this. */
public class HttpToolkit {
	public static boolean checkSign(ResultWrapper ret, Context ctx) {
		return false;
	}

	public static <T> ResultWrapper<T> dataSwitchAndDecodeData(String json, Class<T> cls) {
		return null;
	}
}
