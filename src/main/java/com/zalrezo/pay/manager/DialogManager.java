package com.zalrezo.pay.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** Opens and closes the SDK's dialogs. */
public class DialogManager {
	private static final DialogManager instance = new DialogManager();

	public static DialogManager getInstance() {
		return instance;
	}

	public AlertDialog showProgressDialog(String msg, Context context) {
		return null; // TODO(#5)
	}

	public void closeProgressDialog() {
		// TODO(#5)
	}

	public void closeBeltatoCoinPayDialog() {
		// TODO(#5)
	}

	public void refreshAccountCenterDialogKPCoin() {
		// TODO(#5)
	}

	public void showPayRecardDialog(Context context, boolean b) {
		// TODO(#5)
	}

	public void showAdvertWebDialog(Context context, String url, String title) {
		// TODO(#5)
	}

	public void showVipCenterDialog(Context context, boolean b) {
		// TODO(#5)
	}

	/** tab 1 is the account, 3 the messages. */
	public Dialog showAccountCenterDialog(Context context, int tab) {
		return null; // TODO(#5)
	}

	public void showmGiftPackageCenterDialog(Context context, boolean b) {
		// TODO(#5)
	}

	public void showVIPActivityCenterDialog(Context context, boolean b) {
		// TODO(#5)
	}

	public void showAccountSignInDialog(Context context, DialogInterface.OnDismissListener listener) {
		// TODO(#5)
	}

	public void closeAccountSignInDialog() {
		// TODO(#5)
	}

	public void showAccountSafeDialog(Context context) {
		// TODO(#5)
	}
}
