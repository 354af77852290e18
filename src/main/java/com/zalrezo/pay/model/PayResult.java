package com.zalrezo.pay.model;

/** The Alipay SDK's result string: resultStatus ("9000" paid, "8000" pending, ...) and result. */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		// TODO(#6)
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
