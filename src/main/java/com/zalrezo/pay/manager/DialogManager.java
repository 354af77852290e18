package com.zalrezo.pay.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beltato.supersdk.utils.resloader.ReflectResource;

/** Opens and closes the SDK's dialogs. */
public class DialogManager {
	private static final DialogManager instance = new DialogManager();
	private AlertDialog progressDialog;

	public static DialogManager getInstance() {
		return instance;
	}

	/** Shows the one progress dialog (not cancelable until the caller says so), closing an older one. */
	public AlertDialog showProgressDialog(String msg, Context context) {
		closeProgressDialog();
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(40, 40, 40, 40);
		row.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setPadding(30, 0, 0, 0);
		text.setText(TextUtils.isEmpty(msg) ? ReflectResource.getInstance(context).getString("kp_loading") : msg);
		row.addView(text);
		progressDialog = new AlertDialog.Builder(context).setView(row).setCancelable(false).create();
		progressDialog.show();
		return progressDialog;
	}

	public void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				// the activity is already gone
			}
		}
		progressDialog = null;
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
