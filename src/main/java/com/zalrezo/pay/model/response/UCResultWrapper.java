package com.zalrezo.pay.model.response;

/** Temporary signatures; the lead's version replaces this. */
public class UCResultWrapper<T> {
	private Boolean Success;
	private int ErrorCode;
	private String ErrorMessage;
	private T Data;

	public Boolean getSuccess() {
		return Success;
	}

	public int getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public T getData() {
		return Data;
	}
}
