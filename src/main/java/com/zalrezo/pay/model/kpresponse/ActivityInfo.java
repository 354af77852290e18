package com.zalrezo.pay.model.kpresponse;

public class ActivityInfo {
	private String url;

	public String getUrl() {
		return url;
	}
}
