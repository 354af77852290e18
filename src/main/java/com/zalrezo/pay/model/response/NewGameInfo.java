/*
 * A game's name and icon; toString returns only the name, which may be null.
 */
package com.zalrezo.pay.model.response;

/** A recommended game. */
public class NewGameInfo {
	private String gamename;
	private String gameicon;

	public String getGamename() {
		return gamename;
	}

	public String getGameicon() {
		return gameicon;
	}

	@Override
	public String toString() {
		return gamename;
	}
}
