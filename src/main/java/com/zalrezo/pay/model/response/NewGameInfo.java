package com.zalrezo.pay.model.response;

/** A recommended game. */
public class NewGameInfo {
	// TODO(#4)
}
