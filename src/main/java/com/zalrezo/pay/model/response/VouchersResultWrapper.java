/*
 * A voucher list page with paging data; rdata or pages is null when the answer leaves it out, and
 * isLastPage is a String, not a boolean.
 */
package com.zalrezo.pay.model.response;

import java.util.List;

/** A page of the voucher list. */
public class VouchersResultWrapper {
	/**
	 * Only the last-page flag of the paging block is kept.
	 */
	public static class Pages {
		private String isLastPage;

		/** "1" on the last page. */
		public String getIsLastPage() {
			return isLastPage;
		}
	}

	private List<VouchersResult> rdata;
	private Pages pages;

	public List<VouchersResult> getRdata() {
		return rdata;
	}

	public Pages getPages() {
		return pages;
	}
}
