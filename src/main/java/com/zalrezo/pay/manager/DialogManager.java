/*
 * Singleton that builds the SDK's dialogs in code around the kp_panel_dialog layout. panel puts
 * any body view under a title with a close button; webDialog loads a URL into such a panel;
 * listDialog shows a list whose loading text later becomes an empty or failure message; centre
 * builds platform page URLs carrying the user's parameters. It remembers the progress dialog, the
 * latest account centre and the sign-in dialog so later calls can close or reload them.
 */
package com.zalrezo.pay.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrezo.pay.adapter.ActivityListAdapter;
import com.zalrezo.pay.adapter.GiftListAdapter;
import com.zalrezo.pay.base.BaseDialog;
import com.zalrezo.pay.base.ParamBuilder;
import com.zalrezo.pay.callback.HomeDataLoader;
import com.zalrezo.pay.callback.KPGetActivityDataCallBack;
import com.zalrezo.pay.callback.KPGetGiftsListCallBack;
import com.zalrezo.pay.callback.TaggedHttpCallback;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.model.kpresponse.ActivityInfo;
import com.zalrezo.pay.model.kpresponse.ActivityPageInfo;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.request.ActivityRequest;
import com.zalrezo.pay.request.GiftListTask;
import com.zalrezo.pay.ui.dialog.CoinRecordDialog;
import com.zalrezo.pay.util.KPSDKParams;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Opens and closes the SDK's dialogs: one progress dialog; web dialogs (the adverts and the
 * platform's account, VIP and safety centres); the gift and activity lists; the sign-in.
 */
public class DialogManager {
	private static final DialogManager instance = new DialogManager();
	private AlertDialog progressDialog;
	/**
	 * The latest account centre and its web view, replaced on every showAccountCenterDialog and
	 * kept so the coin refresh can reload the page.
	 */
	private Dialog accountCenterDialog;
	private WebView accountCenterWeb;
	private Dialog signInDialog;

	public static DialogManager getInstance() {
		return instance;
	}

	/** Shows the one progress dialog (not cancelable until the caller says so), closing an older one. */
	public AlertDialog showProgressDialog(String msg, Context context) {
		closeProgressDialog();
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// Padding is in raw pixels, not dp.
		row.setPadding(40, 40, 40, 40);
		row.addView(new ProgressBar(context));
		// A null or empty message falls back to the kp_loading text.
		row.addView(text(context, TextUtils.isEmpty(msg) ? ReflectResource.getInstance(context).getString("kp_loading") : msg));
		progressDialog = new AlertDialog.Builder(context).setView(row).setCancelable(false).create();
		progressDialog.show();
		return progressDialog;
	}

	public void closeProgressDialog() {
		// dismiss ignores a null or hidden dialog, so calling this with nothing open does nothing.
		dismiss(progressDialog);
		progressDialog = null;
	}

	/** No SDK dialog hosts the coin purchase here (PayCenterActivity does), so there is nothing to close. */
	public void closeBeltatoCoinPayDialog() {
	}

	/** Reloads an open account centre, so that it shows the new coin balance. */
	public void refreshAccountCenterDialogKPCoin() {
		if (accountCenterDialog != null && accountCenterDialog.isShowing()) {
			// Reloading requests again the URL that centre built, so the user and tab parameters
			// are kept.
			accountCenterWeb.reload();
		}
	}

	public void showPayRecordDialog(Context context, boolean b) {
		new CoinRecordDialog(context).show();
	}

	public void showAdvertWebDialog(Context context, String url, String title) {
		webDialog(context, new WebView(context), url, title);
	}

	public void showVipCenterDialog(Context context, boolean b) {
		// The VIP centre gets no tab parameter.
		centre(context, new WebView(context), "home.vip", "kp_vip_centre", null);
	}

	/** tab 1 is the account, 3 the messages. */
	public Dialog showAccountCenterDialog(Context context, int tab) {
		accountCenterWeb = new WebView(context);
		// The tab is sent as text, so tab 3 becomes Tab=3 among the extra parameters.
		accountCenterDialog = centre(context, accountCenterWeb, "home.account", "kp_account_centre", "" + tab);
		return accountCenterDialog;
	}

	public void showAccountSafeDialog(Context context) {
		centre(context, new WebView(context), "home.safe", "kp_account_safe", null);
	}

	public void showGiftPackageCenterDialog(final Context context, boolean b) {
		final ListView list = listDialog(context, "kp_gift_centre");
		// The list dialog is already showing its loading text; the callback fills it when the
		// answer arrives, or shows the failure text.
		new GiftListTask(context).requestGifts("-2", "0", "", "20", "0", 0, new KPGetGiftsListCallBack() {
			@Override
			public void onRequestSuccess(ArrayList<GiftInfo> gifts) {
				showList(list, new GiftListAdapter(gifts, context));
			}

			@Override
			public void onRequestFailure() {
				showList(list, null);
			}
		});
	}

	public void showVIPActivityCenterDialog(final Context context, boolean b) {
		final ListView list = listDialog(context, "kp_act_centre");
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items are ActivityInfo because the adapter is built from the response rows;
				// tapping one opens its URL in a new web dialog.
				ActivityInfo info = (ActivityInfo) parent.getItemAtPosition(position);
				webDialog(context, new WebView(context), info.getUrl(), info.getTitle());
			}
		});
		new ActivityRequest(context).requestActivities(0, 20, "-2", new KPGetActivityDataCallBack() {
			@Override
			public void onRequestSuccess(ActivityPageInfo response) {
				// A null response or null rows count as a failure and show the failure text rather
				// than the empty text.
				showList(list, response == null || response.getRows() == null ? null
						: new ActivityListAdapter(response.getRows(), context));
			}

			@Override
			public void onRequestFailure() {
				showList(list, null);
			}
		});
	}

	/** Signs the user in for today on the server; a success stores the day for KPSDKParams.getSignDate. */
	public void showAccountSignInDialog(final Context context, DialogInterface.OnDismissListener listener) {
		// Closes any earlier sign-in dialog first, so only one exists and signInDialog refers to
		// it.
		closeAccountSignInDialog();
		final ReflectResource res = ReflectResource.getInstance(context);
		final TextView status = text(context, res.getString("kp_loading"));
		status.setGravity(Gravity.CENTER);
		signInDialog = panel(context, res.getString("text_sign"), status);
		// The caller's listener runs on every dismissal, whether by the title bar's close button
		// or by closeAccountSignInDialog.
		signInDialog.setOnDismissListener(listener);
		HomeDataLoader.signIn(context, new TaggedHttpCallback(context, "signIn") {
			@Override
			public void onSuccess(ResultWrapper ret) {
				// Code 1 means success; the day is stored as yyyy-MM-dd in the device's default
				// time zone.
				if (ret.getCode() == 1) {
					KPSDKParams.getInstance(context).setSignDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
					status.setText(res.getString("kp_sign_ok"));
				} else {
					// Shows the server's message when there is one, otherwise the generic failure
					// text.
					status.setText(TextUtils.isEmpty(ret.getMsg()) ? res.getString("kp_sign_fail") : ret.getMsg());
				}
			}

			@Override
			public void onFailure(Object obj) {
				status.setText(res.getString("kp_sign_fail"));
			}
		});
	}

	public void closeAccountSignInDialog() {
		// The field is cleared before dismissing, so the manager drops its reference even though a
		// failing dismiss is swallowed.
		Dialog dialog = signInDialog;
		signInDialog = null;
		dismiss(dialog);
	}

	/** The platform page of key for the user, with the tab (if any) as a parameter, in the web dialog. */
	private Dialog centre(Context context, WebView web, String key, String titleName, String tab) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("SourceIdentity", PayConstants.IMEI));
		params.add(new BasicNameValuePair("LoginType", "3"));
		List<NameValuePair> extra = new ArrayList<NameValuePair>();
		// Needs a login result; without one this throws a NullPointerException before any dialog
		// opens.
		extra.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult().getUcuid() + ""));
		extra.add(new BasicNameValuePair("GameID", PayConstants.GAME_ID));
		if (tab != null) {
			extra.add(new BasicNameValuePair("Tab", tab));
		}
		// The base URL is looked up by key, such as home.account, and the built query is appended
		// to it.
		String url = NetAddressUriSetting.getInstance(context).loadKey(key);
		try {
			url += new ParamBuilder(context).build(params, extra);
		} catch (Exception e) {
			// the page opens without the user's parameters
		}
		return webDialog(context, web, url, ReflectResource.getInstance(context).getString(titleName));
	}

	private Dialog webDialog(Context context, WebView web, String url, String title) {
		// JavaScript is enabled, and setting a plain WebViewClient makes links load inside the
		// dialog instead of in a browser.
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(url);
		return panel(context, title, web);
	}

	private ListView listDialog(Context context, String titleName) {
		ReflectResource res = ReflectResource.getInstance(context);
		FrameLayout body = new FrameLayout(context);
		ListView list = new ListView(context);
		TextView empty = text(context, res.getString("kp_loading"));
		empty.setGravity(Gravity.CENTER);
		body.addView(list);
		body.addView(empty);
		// The list shows this text while it has no items; showList later changes the text once the
		// request ends.
		list.setEmptyView(empty);
		panel(context, res.getString(titleName), body);
		return list;
	}

	/** Fills a list dialog; a null adapter means the request failed. */
	private void showList(ListView list, BaseAdapter adapter) {
		// A null adapter shows kp_list_fail; an adapter with no items keeps the empty view
		// visible, now reading kp_list_empty.
		ReflectResource res = ReflectResource.getInstance(list.getContext());
		((TextView) list.getEmptyView()).setText(res.getString(adapter == null ? "kp_list_fail" : "kp_list_empty"));
		list.setAdapter(adapter);
	}

	/** Shows body under a title bar whose close button dismisses the dialog. */
	private Dialog panel(Context context, String title, View body) {
		ReflectResource res = ReflectResource.getInstance(context);
		// The layout must contain the views kp_panel_title, kp_panel_body and kp_panel_close,
		// found by name.
		View root = res.getLayoutView("kp_panel_dialog");
		((TextView) res.getWidgetView(root, "kp_panel_title")).setText(title);
		((ViewGroup) res.getWidgetView(root, "kp_panel_body")).addView(body,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		final Dialog dialog = new BaseDialog(context) {
			@Override
			public View getContentView() {
				return mContentView;
			}
		};
		dialog.setContentView(root);
		res.getWidgetView(root, "kp_panel_close").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}

	private static TextView text(Context context, String text) {
		TextView view = new TextView(context);
		// Padding is in raw pixels, not dp.
		view.setPadding(30, 30, 30, 30);
		view.setText(text);
		return view;
	}

	private static void dismiss(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// its activity is already gone
			}
		}
	}
}
