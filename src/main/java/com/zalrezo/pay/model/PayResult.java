/*
 * Splits an Alipay result string into key={value} parts with one regular expression and keeps only
 * the resultStatus and result values.
 */
package com.zalrezo.pay.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The Alipay SDK's result string: resultStatus ("9000" paid, "8000" pending, ...) and result. */
public class PayResult {
	/**
	 * The lazy value ends only where ;key={ or the end of the text follows, so braces inside a
	 * value survive: resultStatus={9000};result={a}b} gives 9000 and a}b. DOTALL lets values span
	 * lines.
	 */
	private static final Pattern PART = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);
	private String resultStatus;
	private String result;

	/** Parses "resultStatus={...};memo={...};result={...}"; null or other text leaves both null. */
	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		Matcher m = PART.matcher(rawResult);
		while (m.find()) {
			if (m.group(1).equals("resultStatus")) {
				resultStatus = m.group(2);
			} else if (m.group(1).equals("result")) {
				result = m.group(2);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
