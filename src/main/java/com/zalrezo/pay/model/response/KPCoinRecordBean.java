/*
 * A page of coin records; CoinRecordDialog lists the Record entries, and each row shows that
 * record's toString.
 */
package com.zalrezo.pay.model.response;

import java.util.List;

/** A page of the user's coin records. */
public class KPCoinRecordBean {
	public static class Record {
		private String Time;
		private String Coin;
		private String Remark;

		@Override
		public String toString() {
			// Time, coin and remark are joined by two spaces, and a null field prints as "null".
			return Time + "  " + Coin + "  " + Remark;
		}
	}

	private List<Record> Records;

	public List<Record> getRecords() {
		return Records;
	}
}
