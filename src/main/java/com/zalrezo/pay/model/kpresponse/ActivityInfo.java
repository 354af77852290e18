/*
 * One activity entry from an activities page: title, image, time and link, all as read-only text.
 */
package com.zalrezo.pay.model.kpresponse;

public class ActivityInfo {
	private String title;
	private String img;
	private String time;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}
}
