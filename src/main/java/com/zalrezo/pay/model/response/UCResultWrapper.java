/*
 * PayCallback decodes user-info answers into this with Gson; Success is a Boolean object, so a
 * missing value is null, and PayCallback counts null as failure.
 */
package com.zalrezo.pay.model.response;

/**
 * Envelope of the user centre's answers: ErrorCode 0 with Success true is success.
 */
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
