/*
 * A generic envelope of code, message, data and sign; CheckUtil.checkCode accepts any non-null
 * instance without looking at its code.
 */
package com.zalrezo.pay.model.response;

/**
 * Envelope of the platform server's answers: code 1 is success, data is usually DES text of JSON.
 */
public class ResultWrapper<T> {
	private int code;
	private String msg;
	private T data;
	private String sign;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}

	public String getSign() {
		return sign;
	}
}
