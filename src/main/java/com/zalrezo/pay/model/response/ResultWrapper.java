package com.zalrezo.pay.model.response;

/** Temporary signatures; the lead's version replaces this. */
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
