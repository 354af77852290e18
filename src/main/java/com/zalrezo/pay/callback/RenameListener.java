package com.zalrezo.pay.callback;

/** Result of a user rename, held by PayManager. */
public interface RenameListener {
	/**
	 * Success carries the new name and failure a message.
	 */
	void onRenameSuccess(String newName);

	void onRenameFail(String msg);
}
