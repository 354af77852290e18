/*
 * Builds a page address from the base value stored under key "110" plus device, login-type and
 * user-id parameters, then loads it in a full-screen WebView. onCreate runs the steps in a fixed
 * order: inflate the layout, find the WebView and hide the header in initUI, read the intent
 * extras, then call loadUrl. loadUrl hands its two parameter lists to initWebView, which builds
 * the URL and then calls setActiveInterface to configure the WebView and start loading. Each page
 * load shows a DialogManager progress dialog that closes when the page finishes, and cancelling it
 * stops loading and closes the screen. Page scripts call back into the activity through the
 * "beltato" JavaScript bridge.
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
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.NetAddressUriSetting;
import com.zalrezo.pay.util.UserUtil;
import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Full-screen anti-addiction settings page shown in a WebView. Back is ignored, so it only closes
 * through the page calling beltato.jsBack() or by cancelling the loading dialog.
 */
@SuppressLint("JavascriptInterface")
public class AntiAddictionWebActivity extends BaseActivity {
    /**
     * Inflated layout root; initUI searches inside it for the WebView and header, so it must be
     * set before initUI runs.
     */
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

    /**
     * Must run after contentView is set, because both lookups search inside it.
     */
    private void initUI() {
        //得到webView控件
        mWebView = (WebView) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_wb");

        //隐藏头布局
        View topLayout = ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_float_top");
        topLayout.setVisibility(View.GONE);
    }


    private void initWebView(List<NameValuePair> params, List<NameValuePair> extraParams) {
        String parameters = null;
        try {
            // If ParamBuilder throws, pay_url stays null; setActiveInterface still runs, sets up
            // the WebView and then returns early without loading anything.
            parameters = new ParamBuilder(AntiAddictionWebActivity.this)
                    .build(params, extraParams);
            // The built parameter string is appended straight onto the stored base value, with no
            // separator added here.
            pay_url = NetAddressUriSetting.getInstance(AntiAddictionWebActivity.this).loadKey("110") + parameters;
            LogUtil.d("csl", "网页 ：  110");
            LogUtil.d("csl", "网页参数拼接 ：  " + parameters);
            LogUtil.d("csl", "网页查询地址 ：  " + pay_url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called outside the try so the WebView gets its clients and the bridge even when building
        // the URL fails.
        setActiveInterface();

    }

    @SuppressWarnings("deprecation")
    private void loadUrl() {
        try {
            //基础参数
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // SourceIdentity and LoginType go in the first list passed to ParamBuilder, and the
            // user id goes in the second.
            params.add(new BasicNameValuePair("SourceIdentity", PayConstants.IMEI));
            params.add(new BasicNameValuePair("LoginType", "" + 3));

            List<NameValuePair> extrasParams = new ArrayList<NameValuePair>();
            // If getLoginResult() returns null, the NullPointerException is caught below,
            // initWebView is never reached, and the WebView is left without clients, bridge or
            // page.
            extrasParams.add(new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid() + ""));

            initWebView(params, extrasParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setActiveInterface() {
        // Clients are set before loadUrl is called, so the very first load already reaches
        // MyWebViewClient's onPageStarted and onPageFinished.
        mWebView.setWebViewClient(new MyWebViewClient());

        mWebView.setWebChromeClient(new MyWebChromeClient());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes a reopened screen fetch the page again instead of reusing a cached
        // copy.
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

    public void initIntentExtras() {
        Intent intent = getIntent();
        //获取计费信息
        mPayOrderId = intent.getStringExtra("kp_pay_oderid");
        isKPB = intent.getBooleanExtra("kp_pay_kpb", false);
        LogUtil.d("csl_resuultPay", "order: " + mPayOrderId + "; isKPB:" + isKPB);
    }

    @JavascriptInterface
    public void jsBack() {
        finish();
    }

    /**
     * 处理js方法中的message信息，用来接收过程中提示
     *
     * @param message
     */
    @JavascriptInterface
    public void jsHandleMessage(final String message) {
        // Bridge calls arrive off the UI thread, so the toast is posted to it with runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(message, AntiAddictionWebActivity.this);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("csl", "初始化防沉迷信息设置页面");
        contentView = ReflectResource.getInstance(this).getLayoutView("pay_activity_web_layout");
        setContentView(contentView);
        initUI();
        initIntentExtras();
        // initUI must come before this, because setActiveInterface uses mWebView.
        loadUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog still showing if the screen is destroyed mid-load, when
        // onPageFinished will not run.
        DialogManager.getInstance().closeProgressDialog();
        progressDialog = null;
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView, and returning true stops the default
            // handling for that URL.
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
            // A new dialog is shown for each page start, including each link followed through
            // shouldOverrideUrlLoading.
            progressDialog = DialogManager.getInstance().showProgressDialog("", AntiAddictionWebActivity.this);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    mWebView.stopLoading();
                    // Detaching the client before finish stops the aborted load's callbacks from
                    // opening or closing dialogs on a closing activity.
                    mWebView.setWebViewClient(null);
                    finish();
                }
            });
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A certificate error cancels that load, so the page is not shown.
            handler.cancel();
        }

    }

    public class MyWebChromeClient extends WebChromeClient {
        /**
         * Progress is ignored; the dialog is driven only by onPageStarted and onPageFinished.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    }

    // 防沉迷页面不允许通过返回键关闭
    @Override
    public void onBackPressed() {
    }
}
