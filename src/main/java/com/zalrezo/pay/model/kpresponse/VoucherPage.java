/*
 * A page of vouchers as VoucherRequest decodes it, with the list held under gameList.
 */
package com.zalrezo.pay.model.kpresponse;

import com.zalrezo.pay.model.response.VouchersResult;

import java.util.List;

public class VoucherPage {
	private List<VouchersResult> gameList;

	public List<VouchersResult> getGameList() {
		return gameList;
	}
}
