package com.zalrezo.pay.model.response;

/** A page of the user's coin records. */
public class KPCoinRecordBean {
	// TODO(#4)
}
