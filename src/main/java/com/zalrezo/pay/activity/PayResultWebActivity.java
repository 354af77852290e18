/*
 * Loads the payment result page in a padded WebView and ties it to the payment flow. onCreate
 * inflates the layout and wires the return button. It then reads the order id, order object and
 * isKPB flag from the intent and builds the URL from base key "106" when isKPB is set, or "105"
 * otherwise, with the order id sent as BusOrderID. A HomeDataLoader reload starts both on create
 * and on destroy, and the payment is recorded through ReYunUtil when an order object was passed.
 * Page loads show and hide a DialogManager progress dialog, and page scripts reach the navigation
 * and pay-record methods through the "beltato" bridge.
 */
package com.zalrezo.pay.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.PaySetting;
import com.zalrezo.pay.callback.HomeDataLoader;
import com.zalrezo.pay.network.callback.PayCallback;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.ReYunUtil;
import com.beltato.supersdk.utils.ScreenUtils;
import com.beltato.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shows the payment result page in a WebView and lets the page close the payment flow, open pay
 * records or return through the "beltato" JS bridge.
 */
@SuppressLint("JavascriptInterface")
public class PayResultWebActivity extends BaseActivity {
    private View contentView;
    private TextView pay_return;
    private String pay_url = null;
    private AlertDialog progressDialog;
    private WebView mWebView;

    /**
     * 订单号
     */
    private String mPayOrderId;
    /**
     * 是否是用支付平台来支付
     */
    private boolean isKPB = false;
    private PaySetting mSetting;
    private PayOrder mOrder;

    private void initUI() {
        //得到webView控件
        mWebView = (WebView) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_wb");
        // The return button closes only this screen, while goToGame and goToUserCenter also finish
        // the activities tracked in ActivityStack.
        pay_return = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_return");
        pay_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initWebView(List<NameValuePair> params, List<NameValuePair> extraParams) {
        String parameters = null;
        try {
            // On failure pay_url remains null, so setActiveInterface configures the WebView but
            // skips loading.
            parameters = new ParamBuilder(this)
                    .build(params, extraParams);
            // Example: with the kp_pay_kpb extra set to true the base stored under "106" is used,
            // otherwise the one under "105"; either way the parameter string is appended with no
            // separator added here.
            if (isKPB) {
                pay_url = NetAddressUriSetting.getInstance(this).loadKey("106") + parameters;
                LogUtil.d("csl", "网页 ：  106");
            } else {
                pay_url = NetAddressUriSetting.getInstance(this).loadKey("105") + parameters;
                LogUtil.d("csl", "网页 ：  105");
            }
            LogUtil.d("csl", "网页参数拼接 ：  " + parameters);
            LogUtil.d("csl", "网页查询地址 ：  " + pay_url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setActiveInterface();

    }

    @SuppressWarnings("deprecation")
    private void loadUrl() {
        try {
            //基础参数
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("SourceIdentity", PayConstants.IMEI));

            params.add(new BasicNameValuePair("LoginType", "" + 3));

            List<NameValuePair> extrasParams = new ArrayList<NameValuePair>();
            // mPayOrderId comes from the kp_pay_oderid extra; when that extra is absent, null is
            // passed as the BusOrderID value.
            extrasParams.add(new BasicNameValuePair("BusOrderID", mPayOrderId));

            initWebView(params, extrasParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setActiveInterface() {
        mWebView.setWebViewClient(new MyWebViewClient());

        mWebView.setWebChromeClient(new MyWebChromeClient());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);

        mWebView.requestFocus();
        mWebView.requestFocusFromTouch();
        //与网页交互的接口，交给js替代的页面退出操作
        mWebView.addJavascriptInterface(this, "beltato");
        if (TextUtils.isEmpty(pay_url)) {
            return;
        }
        LogUtil.d("csl_payresult", "开始加载成功页面:" + pay_url);
        mWebView.loadUrl(pay_url);
    }

    @JavascriptInterface
    public void goToGame() {
        // Bridge calls arrive off the UI thread, so closing the dialog and the activities is
        // posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The coin pay dialog is closed first, then the tracked activities, then this one;
                // goToUserCenter runs the same three steps.
                DialogManager.getInstance().closeBeltatoCoinPayDialog();
                ActivityStack.getInstance().finishAll();
                finish();
            }
        });
    }

    @JavascriptInterface
    public void goToUserCenter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance().closeBeltatoCoinPayDialog();
                ActivityStack.getInstance().finishAll();
                finish();
            }
        });
    }

    /**
     * 初始化Intent带过来的参数
     */
    public void initIntentExtras() {
        Intent intent = getIntent();
        //获取订单号
        mPayOrderId = intent.getStringExtra("kp_pay_oderid");
        //获取充值详细信息
        mOrder = (PayOrder) intent.getSerializableExtra("kp_pay_param");
        //是否是从用户平台来
        isKPB = intent.getBooleanExtra("kp_pay_kpb", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("csl", "初始化支付完成webview");
        contentView = ReflectResource.getInstance(this).getLayoutView("pay_activity_web_layout");
        setContentView(contentView);

        int padding_dp = 16;
        // 16 dp is converted to pixels for the current density and applied to all four sides of
        // the decor view, so the page sits inside a margin.
        int padding_px = ScreenUtils.dip2px(this, padding_dp);
        getWindow().getDecorView().setPadding(padding_px, padding_px, padding_px, padding_px);

        initUI();

        // Extras must be read before loadUrl, which uses mPayOrderId and isKPB.
        initIntentExtras();

        loadUrl();

        // The same loader runs with a false PayCallback flag here and a true one in onDestroy.
        HomeDataLoader.load(getApplicationContext(), new PayCallback(getApplicationContext(), false));
        if (mOrder != null) {
            // The order id and pay type become strings by concatenation with "", the amount is
            // cast to float, and the currency is fixed as "CNY".
            ReYunUtil.setPayment("" + mOrder.getOrderid(), "" + mOrder.getPaytype(), "CNY", (float) mOrder.getAmount());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog left open if the screen goes away during a load.
        DialogManager.getInstance().closeProgressDialog();
        HomeDataLoader.load(getApplicationContext(), new PayCallback(getApplicationContext(), true));
        progressDialog = null;
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links open in this WebView, and returning true stops the default handling for that
            // URL.
            mWebView.loadUrl(url);
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            DialogManager.getInstance().closeProgressDialog();
            progressDialog = null;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown for each page start, including links followed through
            // shouldOverrideUrlLoading, and closed in onPageFinished.
            progressDialog = DialogManager.getInstance().showProgressDialog("", PayResultWebActivity.this);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    mWebView.stopLoading();
                    // Detaching the client before finish stops callbacks from the aborted load
                    // from showing or closing dialogs.
                    mWebView.setWebViewClient(null);
                    finish();
                }
            });
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A certificate error cancels the load instead of letting it proceed.
            handler.cancel();
        }

    }

    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    }

    /**
     * Closes only this screen and is called directly on the bridge thread, without runOnUiThread.
     */
    @JavascriptInterface
    public void returnBussiness() {
        finish();
    }

    /**
     * Both record methods open the same dialog with the same true argument; showKpbPayRecard
     * differs only by logging first.
     */
    @JavascriptInterface
    public void showPayRecard() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance().showPayRecordDialog(PayResultWebActivity.this, true);
            }
        });
    }

    @JavascriptInterface
    public void showKpbPayRecard() {
        LogUtil.d("csl_payResult", "查看靠谱币充值记录");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.getInstance().showPayRecordDialog(PayResultWebActivity.this, true);
            }
        });
    }
}
