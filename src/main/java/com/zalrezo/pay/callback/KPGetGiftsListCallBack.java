package com.zalrezo.pay.callback;

import com.zalrezo.pay.model.kpresponse.GiftInfo;

import java.util.ArrayList;

/**
 * Receives either the list of gifts or a bare failure notice with no detail.
 */
public interface KPGetGiftsListCallBack {
	void onRequestSuccess(ArrayList<GiftInfo> gifts);

	void onRequestFailure();
}
