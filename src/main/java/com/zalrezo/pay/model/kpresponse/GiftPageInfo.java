/*
 * A page of gifts; rows stays null unless the decoded answer carries it.
 */
package com.zalrezo.pay.model.kpresponse;

import java.util.ArrayList;

public class GiftPageInfo {
	private ArrayList<GiftInfo> rows;

	public ArrayList<GiftInfo> getRows() {
		return rows;
	}
}
