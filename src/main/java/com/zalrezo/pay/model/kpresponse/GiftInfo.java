package com.zalrezo.pay.model.kpresponse;

public class GiftInfo {
	/** Set by the requester, not sent by the server. */
	private int dataType;

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
}
