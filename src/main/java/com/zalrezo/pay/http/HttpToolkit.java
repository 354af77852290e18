/*
 * Verifies and unpacks the server's wrapped answers. sign computes a lowercase hex MD5 over the
 * code, the data text and the shared key; checkSign compares that with the answer's own sign.
 * dataSwitchAndDecodeData replaces a DES-encoded data string with the JSON it decodes to, then
 * lets Gson map the whole answer into a ResultWrapper of the requested class.
 */
package com.zalrezo.pay.http;

import android.content.Context;

import com.beltato.supersdk.utils.DesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zalrezo.pay.model.response.ResultWrapper;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Checks and decodes the platform server's ResultWrapper answers.
 */
public class HttpToolkit {
	/** Shared with the platform server: sign = md5(code + data text + SIGN_KEY). */
	public static final String SIGN_KEY = "kpPaySign2016";

	public static String sign(int code, String dataText) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest((code + dataText + SIGN_KEY).getBytes(StandardCharsets.UTF_8));
			// Signum 1 keeps the number non-negative, and %032x restores leading zeros that
			// BigInteger drops, so the text is always 32 hex digits.
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** True when the answer's sign matches its code and its (text) data. */
	public static boolean checkSign(ResultWrapper ret, Context ctx) {
		Object data = ret.getData();
		// Data that is not a string, such as null or already decoded data, is signed as empty
		// text; ctx is not used.
		return sign(ret.getCode(), data instanceof String ? (String) data : "").equals(ret.getSign());
	}

	/** Parses the answer and decodes its DES data into dataClass; empty data stays null. */
	public static <T> ResultWrapper<T> dataSwitchAndDecodeData(String json, Class<T> dataClass) throws Exception {
		JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
		JsonElement data = obj.get("data");
		// Only a JSON string is decoded; an object, array, number or absent data is left for Gson
		// as it is.
		if (data != null && data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
			String text = data.getAsString();
			// An empty string becomes JSON null, so the wrapper's data comes out null instead of
			// failing to parse.
			obj.add("data", text.isEmpty() ? null : JsonParser.parseString(DesUtil.decode(text)));
		}
		// getParameterized builds ResultWrapper<dataClass> at run time, so Gson maps data into
		// that class and not into a generic map.
		return new Gson().fromJson(obj, TypeToken.getParameterized(ResultWrapper.class, dataClass).getType());
	}
}
