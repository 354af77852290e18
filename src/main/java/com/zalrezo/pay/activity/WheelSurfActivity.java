/*
 * Shows a prize-wheel web page in a WebView, locked to portrait, and lets the page start a share.
 * onCreate inflates the layout and finds its views by resource name, reads the title and the
 * "activityurl" extra, and passes the URL through HomeDataLoader.buildUrl. It then calls
 * setActiveInterface, which wires the clients, exposes this activity to page scripts as "beltato"
 * and starts the load behind a loading dialog. A script call to sharekpsdk opens a ShareDialog;
 * when that share completes, shareCallback reports it to the server and pushes the returned count
 * back into the page through JsCall.RefreshNum. onActivityResult hands activity results to a share
 * plugin found by reflection.
 */
package com.zalrezo.pay.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalrezo.pay.base.BaseLoadingDialog;
import com.zalrezo.pay.callback.IShareCallback;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.callback.HomeDataLoader;
import com.zalrezo.pay.ui.dialog.ShareDialog;
import com.google.gson.Gson;
import com.beltato.log.LogUtil;
import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.net.NetUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;

import java.lang.reflect.Method;

/**
 * 大转盘
 */

public class WheelSurfActivity extends BaseActivity {
    private final static String TAG = "WheelSurfActivity";
    private WebView mWebView;
    private View contentView;
    private View btnBack;
    private TextView titleTv;
    private String title;
    private String activityUrl;

    /**
     * Created on the first showLoadingDialog call and reused after that; MyWebChromeClient
     * dismisses it when progress reaches 100.
     */
    private BaseLoadingDialog loadingDialog = null;
    /**
     * Only onComplete acts; an error or a cancel leaves the page and its draw count unchanged.
     */
    IShareCallback shareCallback = new IShareCallback() {

        @Override
        public void onError() {
        }

        @Override
        public void onComplete() {

            HomeDataLoader.reportShare(WheelSurfActivity.this, new NetUtil.HttpCallback() {
                @Override
                public void onHttpResult(int responseCode, final String result) {
                    LogUtil.d(TAG, result);
                    Gson gson = new Gson();
                    // With the raw class, Gson reads a numeric data field as Double, which matches
                    // the declared type parameter.
                    // Only a 200 answer is read; a failed report leaves the page as it is.
                    ResultWrapper<Double> wrapper = responseCode == 200 ? gson.fromJson(result, ResultWrapper.class) : null;
                    // Code 1 marks an accepted report. A data value of 0 means the share counted
                    // but gave no extra draws; any other value gets the reward toast.
                    if (wrapper != null && wrapper.getCode() == 1) {
                        if (wrapper.getData() == 0) {
                            ToastUtil.showToast("分享成功", WheelSurfActivity.this);
                        } else {
                            ToastUtil.showToast("分享成功，获得抽奖次数", WheelSurfActivity.this);
                        }
                        // The Double prints with a decimal point, so a data value of 2 becomes
                        // javascript:JsCall.RefreshNum('2.0'), and the page receives that text.
                        final String opStr = String.format("javascript:JsCall.RefreshNum('%s')", wrapper.getData());
                        // The WebView must be driven from the UI thread, so the script call is
                        // posted there instead of running on whatever thread delivers the HTTP
                        // result.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (mWebView != null && !TextUtils.isEmpty(opStr)) {
                                    Log.i(TAG, opStr);
                                    mWebView.loadUrl(opStr);
                                }
                            }
                        });
                    }
                }
            });
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * The share plugin is looked up by class name at run time, so this activity still works when
     * the plugin is absent. A missing class or method is only logged, as is any other failure in
     * the call. The static method is invoked with a null receiver and the same three arguments.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理分享结果
        try {
            Class<?> shareSdkClass = Class.forName("com.beltato.shareplugin.BeltatoShareSDK");
            Method m = shareSdkClass.getMethod("onActivityResult", int.class, int.class, Intent.class);
            m.invoke(null, requestCode, resultCode, data);
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "未找到KaopuShareSDK相关模块,如果不需要分享功能可以忽略");
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            LogUtil.e(TAG, "未找到KaopuShareSDK相关方法");
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.e(TAG, "调用KaopuShareSDK相关模块出错");
            e.printStackTrace();
        }

    }

    /**
     * Page loads go through default handling, and a certificate error cancels the load instead of
     * continuing it.
     */
    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public class MyWebChromeClient extends WebChromeClient {
        /**
         * Dismisses the dialog once loading finishes and ignores progress values below 100. The
         * dialog is cancelable, so the user may close it earlier.
         */
        public void onProgressChanged(WebView view, int progress) {
            if (progress == 100) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }

    }

    /**
     * Clients, settings and the "beltato" interface are all set before loadUrl so the first page
     * load already sees them. The page calls sharekpsdk through that interface.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void setActiveInterface() {
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
	    webSettings.setDefaultTextEncodingName("UTF-8");
        mWebView.requestFocus();
        mWebView.requestFocusFromTouch();
        mWebView.addJavascriptInterface(this, "beltato");
        showLoadingDialog();
        mWebView.loadUrl(activityUrl);
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new BaseLoadingDialog(WheelSurfActivity.this);
        }
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // 竖屏显示
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The layout and views are fetched by resource name through ReflectResource, so these
        // strings must match the names in the layout. The casts assume each found view is the
        // expected widget type.
        contentView = ReflectResource.getInstance(this).getLayoutView("wheel_surf_activity_layout");
        setContentView(contentView);

        mWebView = (WebView) ReflectResource.getInstance(this).getWidgetView(contentView,"kp_wheelsurf_wv");
        btnBack = ReflectResource.getInstance(this).getWidgetView(contentView,"beltato_btn_back");
        titleTv = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,"activity_title_tv");

        title = getIntent().getStringExtra("title");
        // The raw URL from the intent is replaced by what HomeDataLoader.buildUrl returns, called
        // with no extra parameters. setActiveInterface runs after this, so it loads the built URL.
        activityUrl = getIntent().getStringExtra("activityurl");
        activityUrl = HomeDataLoader.buildUrl(this, activityUrl, new String[0]);
        titleTv.setText(title);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActiveInterface();
    }

    /**
     * Page script calls this as beltato.sharekpsdk(url). Such calls arrive off the UI thread, so
     * the dialog is built inside runOnUiThread. The image URL is passed to ShareDialog unchanged.
     */
    @JavascriptInterface
    public void sharekpsdk(final String imgUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ShareDialog(WheelSurfActivity.this, imgUrl, shareCallback).customShow();
            }
        });
    }

}
