/*
 * Hosts the web checkout page for one payment: it reads the order, pay type, voucher and settings
 * from the launching intent, builds a request URL and loads it in a WebView. loadUrl assembles the
 * query pairs and a ChargeData JSON object, initWebView joins them onto a base address and
 * setActiveInterface configures the WebView and loads it. The page then calls back through the
 * JavaScript methods below to report the result or close screens. payOver and the activity result
 * record that outcome for onDestroy and for the caller.
 */
package com.zalrezo.pay.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalrezo.pay.base.ParamBuilder;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.ActivityStack;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.PaySetting;
import com.zalrezo.pay.model.response.VouchersResult;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.ReYunUtil;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;
import com.beltato.supersdk.utils.ScreenUtils;
import com.beltato.supersdk.utils.resloader.ReflectResource;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class PayWebActivity extends BaseActivity {

	/**
	 * Result codes for the caller: RESULT_SUCCESS is set in onCreate as the default, and only the
	 * page's return methods switch it to RESULT_CANCEL.
	 */
	public static final int RESULT_CANCEL = 80;
	public static final int RESULT_SUCCESS = 81;
	private WebView mWebView;
	
	/**
	 * Set by either page callback so that onDestroy does not also report a cancel.
	 */
	private boolean payOver = false;
	
	private int paytype;
	private PayOrder mPayOrder;
	private PaySetting mPaySetting;
	private AlertDialog progressDialog;
	private VouchersResult vouchersResult;
	private View contentView; 
	/**
	 * Stays null if building the parameters fails, in which case the WebView is configured but
	 * nothing is loaded; its host also decides which pages may reach the JavaScript interface.
	 */
	private String pay_url = null;
	private TextView pay_return;
	private int width = 768;  //屏幕的宽度
	
	/**
	 * Pay-type label passed to ReYunUtil.setPayment on success; loadUrl replaces the default only
	 * for coin, voucher and the two QR-code pay types on game orders.
	 */
	private String reyunPayType = "web";
	
   boolean isFirstLoad= false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		contentView = ReflectResource.getInstance(PayWebActivity.this).getLayoutView("pay_activity_web_layout");
		setContentView(contentView);
		int padding=ScreenUtils.dip2px(this, 16);
		getWindow().getDecorView().setPadding(padding,padding,padding,padding);
		
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		
		// Order matters: initUI creates mWebView, initIntentExtras fills mPayOrder and paytype,
		// and loadUrl needs both.
		setResult(RESULT_SUCCESS);
		initUI();
		initIntentExtras();
		loadUrl();
	}

	/**
	 * Returns the amount in yuan that the voucher covers. For a discount voucher (type 1), e.g.
	 * amount 100 and residual "0.8" gives 100 - 80 = 20.00, capped at mostdiscount when that is
	 * non-zero, so "15" yields 15. For other vouchers residual is a face value: residual 30 yields
	 * 30, and residual 150 is limited to the amount, 100.
	 */
	private double getVouchersPay(VouchersResult vr) {
		double voucherAmount = 0.0;
		if (vr.getVouchertype() == 1) {
			BigDecimal discountAmount = new BigDecimal(Double.valueOf(mPayOrder.getAmount())).subtract(
					new BigDecimal(Double.valueOf(vr.getResidual()) * mPayOrder.getAmount())).setScale(2, BigDecimal.ROUND_HALF_UP);
			double mostAmount = Double.valueOf(vr.getMostdiscount());
			if (discountAmount.doubleValue() >= mostAmount && mostAmount != 0.0) {
				voucherAmount = mostAmount;// 折扣>=最多优惠
			} else {
				voucherAmount = discountAmount.doubleValue();
			}
		} else {
			if (Double.parseDouble(vr.getResidual()) >= mPayOrder.getAmount()) {
				voucherAmount = mPayOrder.getAmount();
			} else if (Double.parseDouble(vr.getResidual()) < mPayOrder.getAmount()) {
				voucherAmount = Double.parseDouble(vr.getResidual());
			}
		}
		return voucherAmount;
	}

    private void initUI(){
    	mWebView = (WebView) ReflectResource.getInstance(PayWebActivity.this).getWidgetView(contentView, "beltato_pay_wb");
    	
        pay_return = (TextView) ReflectResource.getInstance(PayWebActivity.this).getWidgetView(contentView, "beltato_pay_return");
		pay_return.setOnClickListener(new View.OnClickListener() {          
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
    }
	
	/**
	 * Joins ParamBuilder's encoded parameters onto one of two configured base addresses: one for
	 * platform-coin top-ups without an order id, one for game orders. It then always calls
	 * setActiveInterface.
	 */
	private void initWebView(List<NameValuePair> params,List<NameValuePair> bp){
		try {
			ParamBuilder paramBuilder = new ParamBuilder(this);
			String parameters = paramBuilder.build(params, bp);
			if(TextUtils.isEmpty(mPayOrder.getOrderid())){
				//用户充平台币
				LogUtil.d("csl_payweb","无订单号, 冲平台币");
				pay_url = NetAddressUriSetting.getInstance(PayWebActivity.this).loadKey("102") + parameters;
			}else{
				LogUtil.d("csl_payweb","有订单号, 普通充值");
				pay_url = NetAddressUriSetting.getInstance(PayWebActivity.this).loadKey("103") + parameters;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setActiveInterface();
	}

	/**
	 * 加载url
	 */
	private void loadUrl() {
		try {
			String SourceIdentity = PayConstants.IMEI; //设备IMEI
			String LoginType = "3"; //登录类型，此处固定为3

			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("SourceIdentity", SourceIdentity));
			params.add(new BasicNameValuePair("LoginType", LoginType));

			// bp carries the business fields; the rest of this method only adds to it until it is
			// handed to initWebView.
			List<NameValuePair> bp = new ArrayList<>();
			String uid = "" + UserUtil.getLoginResult().getUcuid();
			bp.add(new BasicNameValuePair("UserID", uid));
			// Converts the yuan amount to fen: 6.5 becomes "6.50", then 650, sent as the string
			// "650.0".
			String amount_pay = new BigDecimal(mPayOrder.getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP) + "";
			double amount_rmd = new BigDecimal("100").multiply(new BigDecimal(amount_pay)).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
			bp.add(new BasicNameValuePair("Amount", amount_rmd + ""));
			bp.add(new BasicNameValuePair("SDKVersion", PayConstants.JAR_VERSION));
			JSONObject chargeData = new JSONObject();
			// An empty order id means a platform-coin top-up, so only amount, rebate and
			// recharge-type fields are sent, with no ChargeData unless a pay account is set.
			if(TextUtils.isEmpty(mPayOrder.getOrderid())){
				bp.add(new BasicNameValuePair("BusSysTag", "1000"));
				bp.add(new BasicNameValuePair("BusSysType", PayConstants.GAME_NAME));
				bp.add(new BasicNameValuePair("DefrayAmount", amount_rmd + ""));
				bp.add(new BasicNameValuePair("Kpb", Utils.double2int(mPayOrder.getAmount()) + ""));
				bp.add(new BasicNameValuePair("Rebate", "1"));
				bp.add(new BasicNameValuePair("RechargeType", paytype + ""));
				if (!TextUtils.isEmpty(mPayOrder.getPayAccount())) {
					chargeData.put("OnlinePayAccount", mPayOrder.getPayAccount());
					bp.add(new BasicNameValuePair("ChargeData", chargeData.toString()));
				}
			}else{
				String orderid = mPayOrder.getOrderid();// 订单号
				bp.add(new BasicNameValuePair("OrderID", orderid));

				String gameid = PayConstants.GAME_ID;// 游戏ID
				bp.add(new BasicNameValuePair("GameID", gameid));
				String gameName = PayConstants.GAME_NAME;// 游戏名称
				bp.add(new BasicNameValuePair("GameName", gameName));
				bp.add(new BasicNameValuePair("SDKVersion", PayConstants.JAR_VERSION));
				chargeData.put("KPCoinNumber", "0");
				chargeData.put("OnlinePayType", paytype);
				if(!TextUtils.isEmpty(mPayOrder.getBuyAccount())){
					chargeData.put("OnlinePayAccount",mPayOrder.getBuyAccount());
				}
				// Without a voucher the whole amount is paid directly. Android's JSONObject.put
				// with a null value removes the key, so "Vouchers" is left out of the JSON.
				if (vouchersResult != null) {
					chargeData.put("VoucherType", vouchersResult.getVouchertype());
					double voucherAmount = 0.0;
					if (vouchersResult.getVouchertype() == 1) { // 折扣券
						voucherAmount = getVouchersPay(vouchersResult);
						BigDecimal bigVoucher = new BigDecimal(voucherAmount);
						BigDecimal bigAmount = new BigDecimal(mPayOrder.getAmount() + "");
						// Direct payment in fen is the amount minus the voucher value: 100 yuan
						// with a 15-yuan discount gives 8500.0.
						double directAmount = new BigDecimal("100").multiply(bigAmount.subtract(bigVoucher)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
						chargeData.put("DirectAmount", directAmount);
						chargeData.put("DefrayDirectAmount", directAmount);
					} else {
						if (Double.parseDouble(vouchersResult.getResidual()) >= mPayOrder.getAmount()) {
							voucherAmount = mPayOrder.getAmount();
							chargeData.put("DirectAmount", 0);
							chargeData.put("DefrayDirectAmount", 0);
						} else if (Double.parseDouble(vouchersResult.getResidual()) < mPayOrder.getAmount()) {
							voucherAmount = Double.parseDouble(vouchersResult.getResidual());
							BigDecimal bigVoucher = new BigDecimal(vouchersResult.getResidual());
							BigDecimal bigAmount = new BigDecimal(mPayOrder.getAmount() + "");
							double directAmount = new BigDecimal("100").multiply(bigAmount.subtract(bigVoucher)).doubleValue();
							chargeData.put("DirectAmount", directAmount);
							chargeData.put("DefrayDirectAmount", directAmount);
						}
					}
					chargeData.put("ChannelKey", PayConstants.CHANNEL_KEY);
					BigDecimal bigVoucherAmount = new BigDecimal(voucherAmount + "");
					chargeData.put("VoucherAmount", new BigDecimal("100").multiply(bigVoucherAmount).doubleValue());
					chargeData.put("Vouchers", vouchersResult.getVcode());
				}else{
					chargeData.put("DirectAmount", amount_rmd);
					chargeData.put("DefrayDirectAmount",amount_rmd);
					chargeData.put("ChannelKey", PayConstants.CHANNEL_KEY);
					chargeData.put("VoucherAmount", 0);
					chargeData.put("Vouchers", null);
				}
				// Despite its name, this holds what remains to pay after the voucher (100 - 15 =
				// 85), and the coin branch sends it as KPCoinNumber.
				double voucherAmount=0.0;
				if (vouchersResult != null) {
					BigDecimal bigVoucher = new BigDecimal(getVouchersPay(vouchersResult) + "");//代金券金额
					BigDecimal bigAmount = new BigDecimal(mPayOrder.getAmount() + "");//支付总额
					voucherAmount=bigAmount.subtract(bigVoucher).doubleValue();
				}
				BigDecimal calculateTotalpay = new BigDecimal(voucherAmount + "");//平台币金额
				new BigDecimal("100").multiply(calculateTotalpay).doubleValue();
				// These branches run after the voucher fields, so their puts replace earlier
				// DirectAmount, VoucherAmount and OnlinePayType values. Coin and voucher payments
				// force the direct amount to 0.
				if (paytype == PayConstants.PAY_TYPE_COIN) {//平台币支付
					reyunPayType = "kpcoin";
					LogUtil.d("csl_payweb", "平台币支付");
					chargeData.put("OnlinePayType", 0);
					chargeData.put("DirectAmount", 0);
					chargeData.put("DefrayDirectAmount", 0);
					if (vouchersResult != null) {
						double voucherAmount2 = getVouchersPay(vouchersResult);
						BigDecimal bigVoucher = new BigDecimal(voucherAmount2 + "");
						chargeData.put("VoucherAmount", new BigDecimal("100").multiply(bigVoucher).doubleValue());
						chargeData.put("Vouchers", vouchersResult.getVcode());
						chargeData.put("KPCoinNumber",voucherAmount);
					}else{
						chargeData.put("VoucherAmount",0);
						chargeData.put("Vouchers", null);
						chargeData.put("KPCoinNumber",mPayOrder.getAmount());
					}
				} else if (paytype == PayConstants.PAY_TYPE_VOUCHERS) {
					reyunPayType = "voucher";
					LogUtil.d("csl_payweb", "代金券支付");
					chargeData.put("OnlinePayType", 0);
					chargeData.put("DirectAmount", 0);
					chargeData.put("DefrayDirectAmount", 0);
					chargeData.put("VoucherAmount", amount_rmd);
					chargeData.put("Vouchers", vouchersResult.getVcode());
					chargeData.put("KPCoinNumber", 0);
				}else if(paytype == PayConstants.PAY_TYPE_ALIPAY_CODE){//支付宝扫码支付
					reyunPayType = "alipay_code";
					chargeData.put("OnlinePayType", 6);
				}else if(paytype == PayConstants.PAY_TYPE_WEIXIN_CODE){//微信扫码
					reyunPayType = "wechat_code";
					chargeData.put("OnlinePayType", 7);
				}
				chargeData.put("Rebate", "1");
				bp.add(new BasicNameValuePair("ChargeData", chargeData.toString()));
			}
			// IMEI is added for both order kinds; any exception before this line skips
			// initWebView, so no URL is built or loaded.
			bp.add(new BasicNameValuePair("IMEI", SourceIdentity));
			initWebView(params,bp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setActiveInterface() {
		// 取消右侧的空白滚动条
		mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
		WebSettings webSetting = mWebView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		// 设置缓存
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSetting.setDomStorageEnabled(true);
		webSetting.setLoadWithOverviewMode(true);
		mWebView.requestFocus();
		mWebView.requestFocusFromTouch();
		// 供页面调用的 JS 接口
		mWebView.addJavascriptInterface(this, "beltato");

		if (TextUtils.isEmpty(pay_url)) {
			return;
		}
		mWebView.loadUrl(pay_url);
	}

	/**
	 * 接受支付中心传递参数
	 */
	public void initIntentExtras() {
		// Missing extras leave paytype at 0 and the objects null; loadUrl reads mPayOrder without
		// a null check.
		Intent intent = getIntent();
		paytype = intent.getIntExtra("pay_type_key", 0);
		mPayOrder = (PayOrder) intent.getSerializableExtra("pay_order_key");
		vouchersResult = (VouchersResult) intent.getSerializableExtra("voucher_data");
		mPaySetting = (PaySetting) intent.getSerializableExtra("pay_setting_key");
	}
	
	/**
	 * 去游戏,平台币充值
	 */
	@JavascriptInterface
	public void goToGame() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogManager.getInstance().closeBeltatoCoinPayDialog();
				ActivityStack.getInstance().finishAll();
				PayWebActivity.this.finish();
			}
		});
	}

	/**
	 * 前往浮点
	 */
	@JavascriptInterface
	public void goToUserCenter() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogManager.getInstance().closeBeltatoCoinPayDialog();
				ActivityStack.getInstance().finishAll();
				PayWebActivity.this.finish();
			}
		});
	}

	/**
	 * 支付中心
	 */
	@JavascriptInterface
	public void returnPayCenter() {
		setResult(RESULT_CANCEL);
		finish();
	}

	/**
	 * 返回业务页面
	 */
	@JavascriptInterface
	public void returnBussiness() {
		setResult(RESULT_CANCEL);
		finish();
	}

	/**
	 * 平台币充值记录
	 */
	@JavascriptInterface
	public void showKpbPayRecard() {
		LogUtil.d("csl_payResult", "查看平台币充值记录");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogManager.getInstance().showPayRecordDialog(PayWebActivity.this, true);
			}
		});
	}

	/**
	 * 充值回调
	 */
	@JavascriptInterface
	public void onPaySuccess() {
		payOver = true;
		if (mPayOrder != null&&mPaySetting!=null) {
			String currencyname = mPaySetting.getCurrencyname();
			if (currencyname == null) {
				currencyname = "金币";
			}
			Double proportion = mPaySetting.getProportion();
			if (proportion == null) {
				proportion = 10.0;
			}
			ReYunUtil.setPayment(mPayOrder.getOrderid() + "", reyunPayType, "CNY", (float) mPayOrder.getAmount(),
					(float) (mPayOrder.getAmount() * proportion), currencyname);
		}
		if (PayManager.getInstance().getPayCallback() != null && !TextUtils.isEmpty(mPayOrder.getOrderid())) {
			PayManager.getInstance().getPayCallback().onPaySuccess();
		}
	}
	
	/**
	 * 充值失败
	 */
	@JavascriptInterface
	public void onPayFailed() {
		payOver = true;
		if (PayManager.getInstance().getPayCallback() != null && !TextUtils.isEmpty(mPayOrder.getOrderid())) {
			PayManager.getInstance().getPayCallback().onPayFailed();
		}
	}
	
	/**
	 * 充值记录
	 */
	@JavascriptInterface
	public void showPayRecard() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogManager.getInstance().showPayRecordDialog(PayWebActivity.this, true);
			}
		});
	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// An Alipay app-launch URL leaves this page waiting, so the progress dialog is closed
			// first.
			if (url.startsWith("alipays") && url.contains("startApp")) {
				try {
					DialogManager.getInstance().closeProgressDialog();
					progressDialog = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
			if (url.startsWith("intent:")) {
				return false;
			}
			if (url.startsWith("weixin:")) {
				try {
					Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(it);

				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
			try {
				// Custom schemes make new URL throw; the empty catch then lets the page load
				// unchanged.
				URL tmpuri = new URL(url);
				// 支付回调接口只留给平台自己的页面，其他站点的页面照常加载但拿不到它
				if (tmpuri.getHost().equals(Uri.parse(pay_url).getHost())) {
					view.addJavascriptInterface(PayWebActivity.this, "beltato");
				} else {
					view.removeJavascriptInterface("beltato");
				}
			} catch (Exception e) {
			}

			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			try {
				DialogManager.getInstance().closeProgressDialog();
				progressDialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A progress dialog opens on every page start. Cancelling it stops loading and
			// detaches this client so no later callback reopens a dialog, then closes the
			// activity.
			try {
				progressDialog = DialogManager.getInstance().showProgressDialog("", PayWebActivity.this);
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						mWebView.stopLoading();
						mWebView.setWebViewClient(null);

						finish();
						return;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// 证书无效时不继续加载
			handler.cancel();
		}
	}

	public class MyWebChromeClient extends WebChromeClient {

		/**
		 * Progress is not shown; the dialog from onPageStarted covers loading.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DialogManager.getInstance().closeProgressDialog();
		DialogManager.getInstance().refreshAccountCenterDialogKPCoin();
		progressDialog=null;	
		// Reports a cancel only when neither page callback fired and the order has an id, so
		// leaving by the return button or back key counts as cancelled.
		if(!payOver&&PayManager.getInstance().getPayCallback()!=null&&!TextUtils.isEmpty(mPayOrder.getOrderid())){
			PayManager.getInstance().getPayCallback().onPayCancel();
		}
	}

}
