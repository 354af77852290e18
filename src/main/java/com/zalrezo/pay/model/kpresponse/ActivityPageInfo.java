/*
 * A page of activities as ActivityRequest decodes it; rows is null when nothing sets it.
 */
package com.zalrezo.pay.model.kpresponse;

import java.util.ArrayList;

public class ActivityPageInfo {
	private ArrayList<ActivityInfo> rows;

	public ArrayList<ActivityInfo> getRows() {
		return rows;
	}
}
