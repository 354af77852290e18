/*
 * One gift with its name, content and code, which GiftDialog shows; dataType is the only field
 * with a setter, so the rest come from the decoded answer.
 */
package com.zalrezo.pay.model.kpresponse;

public class GiftInfo {
	private String name;
	private String content;
	/** The user's code of this gift, empty until the user has it. */
	private String code;
	/** Set by the requester, not sent by the server. */
	private int dataType;

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getCode() {
		return code;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
}
