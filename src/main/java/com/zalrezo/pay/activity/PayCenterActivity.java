/*
 * Runs the payment screen for either a game order or a coin purchase: it loads the server pay
 * config, shows the payment rows that config allows, lets the user pick one method and optionally
 * a voucher, then starts the matching payment. onCreate calls initData, which reads the intent and
 * builds the network callbacks, before initViews and initListener, because view setup reads
 * mPayOrder and mPaySetting. The pay button leads through pay and createOrder to recharge or
 * gotoPayWeb, and the server reply goes to payToAlipay, payToWeiXin or a success screen. Shared
 * state such as totalPrice, vouchersResult and the checked radio button decides both the request
 * sent and how its reply is handled.
 */
package com.zalrezo.pay.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zalrezo.pay.base.BaseException;
import com.zalrezo.pay.base.TaskCallback;
import com.zalrezo.pay.base.ApiTask;
import com.zalrezo.pay.base.HttpRequestTask;
import com.zalrezo.pay.callback.CreateOrderCallback;
import com.zalrezo.pay.callback.HomeDataLoader;
import com.zalrezo.pay.callback.LargestVoucherCallback;
import com.zalrezo.pay.callback.PayConfigCallback;
import com.zalrezo.pay.callback.VoucherNumCallback;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.dialog.common.ExitConfirmDialog;
import com.zalrezo.pay.http.HttpToolkit;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.manager.PayNavigator;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.PayResult;
import com.zalrezo.pay.model.PaySetting;
import com.zalrezo.pay.model.PayType;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.UCRechargeResult;
import com.zalrezo.pay.model.response.UCResultWrapper;
import com.zalrezo.pay.model.response.VouchersResult;
import com.zalrezo.pay.util.CLog;
import com.zalrezo.pay.util.CheckUtil;
import com.zalrezo.pay.util.KPSDKParams;
import com.zalrezo.pay.util.LogUtil;
import com.zalrezo.pay.util.ReYunUtil;
import com.zalrezo.pay.util.StatusHelper;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.ipaynow.wechatpay.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.wechatpay.plugin.manager.route.impl.ReceivePayResult;
import com.beltato.supersdk.utils.DesUtil;
import com.beltato.supersdk.utils.ScreenUtils;
import com.beltato.supersdk.utils.TelephoneUtil;
import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付中心
 */
public class PayCenterActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ReceivePayResult {

    // 网页支付请求码
    public static final int REQUEST_CODE_PAYWEB = 98;
    /**
     * The payment radio buttons below are kept mutually exclusive by hand in onCheckedChanged, and
     * pay, createOrder and rechargeCallBack read which one is checked to choose the channel, so a
     * new method needs a branch in each of those places.
     */
    private RadioButton btWeiXin; // 微信
    private RadioButton btWeiXinXZH5;
    private RadioButton btnWeiXinCode;
    private LinearLayout kpBindTipsLy;
    private TextView kpBindTipsTv;
    private ImageView kpBindTipsCloseIv;

    /**
     * Voucher currently applied, or null when none is selected; set when onActivityResult receives
     * result code 9, cleared on RESULT_OK, and read by createOrder, recharge, gotoPayWeb,
     * getVouchersPay and cancelPay.
     */
    private VouchersResult vouchersResult;
    private View lyWeiXin; // 微信布局
    private View lyAlipayCode;
    private View lyWeiXinCode;
    private RadioButton btnAlipayCode;
    private RadioButton btCoin;
    private View lyCoin;

    // 当前选中支付方式
    private int PAY_TYPE_VALUE = PayConstants.PAY_TYPE_ALIPAY;
    // 上一次使用的支付方式
    private int PAY_TYPE_VALUE_LAST = PAY_TYPE_VALUE;
    private TextView pay_return_bt;
    private LinearLayout lyVoucher; // 使用代金卷框架
    private TextView tvVoucherTitle;// 代金卷文本
    private TextView tvVoucher; // 使用代金卷数目
    private ImageView imgVoucherLoading; // 加载图片
    private TextView tvUsePrice; // 代金卷金额
    private TextView tvDescription; // 支付描述
    private TextView tvDescriptionPrice; // 商品价格
    private TextView tvTotalPrice; // 总价
    private Button btPay;
    private RadioButton btAlipay; // 支付宝
    private RadioButton btBank; // 银行卡
    private RadioButton btWeiXinH5; // 网页微信
    /**
     * Amount still to pay in yuan after any voucher; starts as the order amount in initData. A
     * value of 0 sends createOrder to recharge type 2 and makes rechargeCallBack report success
     * without calling any payment SDK.
     */
    private double totalPrice; // 总价格
    /**
     * Game order id sent with createOrder; onSaveInstanceState stores it and initData prefers the
     * stored copy when the activity is recreated.
     */
    private String cpOrderId = ""; // 游戏订单号
    private PayOrder mPayOrder; //
    private PaySetting mPaySetting;
    /**
     * Payment type codes from the last config reply; createOrder checks it to detect a
     * voucher-only config.
     */
    private String[] payTypeList; // 支付方式
    private View lyAlipay; // 支付宝支付布局
    private View lyBank; // 银行卡布局
    private TextView tvWeiXinTip; //微信 提示布局

    private HttpRequestTask getAlipayOrderTask; //阿里支付获取订单
    private TaskCallback getAlipayOrderCallBack;
    private HttpRequestTask getWeiXinOrderTask; //微信支付获取订单
    private TaskCallback getWeiXinOrderCallBack;
    private View lyWeiXinH5;
    private View lyWeiXinXZH5;
    /**
     * Time of the last accepted pay tap, used by onClick to ignore taps within 10 seconds.
     */
    private long lastPayTime = 0; //上次支付时间
    private ApiTask getPayConfigTask;
    private PayConfigCallback getPayConfigCallBack;
    private ApiTask createOrderTask;
    private TaskCallback createOrderCallBack;
    /**
     * True when the intent carried kp_coin_data; it suppresses every PayManager callback, skips
     * createOrder in pay, and makes success paths refresh the account center coin display instead.
     */
    private boolean isKPCoinPay = false; //是否为购买靠谱币
    private TaskCallback rechargeCallBack;
    private HttpRequestTask rechargeTask;
    private TaskCallback getKPCoinNumberCallBack;
    private HttpRequestTask getKPCoinNumberTask; // 获取靠谱币余额
    private TextView tvKPCoinNumber; // 靠谱币余额显示 竖版
    /**
     * Set only after a successful balance reply, so onClick and getPayConfig skip re-fetching the
     * coin balance once it is known.
     */
    private boolean isKPCoinNumberLoadSuccess = false;
    private VoucherNumCallback getVoucherNumListener; // 获取 使用代金券数目
    private View lyPayTitle;
    /**
     * Progress dialog shown in onCreate while the config loads; its dismiss listener resets this
     * field to null.
     */
    private Dialog dialog = null;
    private View contentView;
    private View lyLandPay;
    /**
     * Code of the selected voucher, passed to the voucher picker so it can mark the current
     * choice; reset to an empty string when the voucher is deselected.
     */
    private String vcode;
    private View tvAutoVoucher;
    private View btnCloseAutoVoucher;
    /**
     * Message what value that links the Alipay worker thread in payToAlipay to mHandler.
     */
    private final int ALIPAY_SDK_PAY_FLAG = 1;
    /**
     * Both account strings come from the config reply; buyAccount goes into recharge ChargeData
     * and payAccount into the direct Alipay and WeChat order requests, and gotoPayWeb passes both
     * on.
     */
    private String buyAccount = "";
    private String payAccount = "";

    // 处理支付宝支付结果
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case ALIPAY_SDK_PAY_FLAG: {
                    // PayResult splits the raw SDK string into a status and an info part.
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Records the channel on the order that the success screen receives.
                        mPayOrder.setPaytype("alipay");
                        //回调支付成功
                        PayNavigator.navigateToPaySuccess(PayCenterActivity.this, mPayOrder,
                                mPayOrder.getOrderid(), isKPCoinPay);
                        // The screen closes before the game is told; the PayManager callback fires
                        // only for game orders, never for coin purchases.
                        finish();
                        if (PayManager.getInstance().getCallback() != null && !isKPCoinPay)
                            PayManager.getInstance().getCallback().onPaySuccess();

                        // A coin purchase refreshes the coin shown in the account center instead
                        // of calling the game callback.
                        if (isKPCoinPay) {
                            DialogManager.getInstance().refreshAccountCenterDialogKPCoin();
                        }
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // A pending result keeps this screen open without any callback, so the
                            // user can tap pay again once the 10 second throttle in onClick has
                            // passed.
                            Toast.makeText(PayCenterActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            // 其他值判断为支付失败
                            LogUtil.i("resultStatus:" + resultStatus + "  resultInfo:" + resultInfo);
                            // Any other status closes the screen and reports failure to the game
                            // for a game order.
                            finish();
                            if (PayManager.getInstance().getCallback() != null && !isKPCoinPay)
                                PayManager.getInstance().getCallback().onPayFailed();
                            LogUtil.out("支付宝交易状态:失败");
                            Toast.makeText(PayCenterActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset so a late auto-voucher reply in getAutoUseVoucher is still applied for this new
        // screen.
        hasCallPay = false; //是否调用过支付了
        // Layout is chosen by the global screen type; the landscape and portrait layouts use
        // different widget names, which initViews accounts for.
        if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
            contentView = ReflectResource.getInstance(this).getLayoutView("pay_center_layout_land");
        } else {
            contentView = ReflectResource.getInstance(this).getLayoutView("pay_center_layout_port");
        }
        setContentView(contentView);
        // 16dp in pixels; landscape uses twice this on the left and right and the single value on
        // top and bottom, portrait uses the single value on all sides.
        int kp_padding = ScreenUtils.dip2px(this, 16);

        getWindow().getDecorView().setPadding(
                PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND ? kp_padding * 2 : kp_padding,
                kp_padding, PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND ? kp_padding * 2 : kp_padding, kp_padding);
        CLog.d("pay_order", "onCreate  ");

        // Order matters: initViews reads mPayOrder and mPaySetting set by initData, and
        // initListener needs the views found by initViews.
        initData(savedInstanceState);
        initViews();
        initListener();

        // Covers the config load; the config callbacks close it through
        // DialogManager.closeProgressDialog.
        dialog = DialogManager.getInstance().showProgressDialog("", this);
        dialog.setCancelable(true);
        // Cancelling the spinner aborts a running config request and closes the screen; no
        // PayManager callback is sent on this path.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager.getInstance().closeProgressDialog();
                if (getPayConfigTask != null && getPayConfigTask.getStatus() == AsyncTask.Status.RUNNING) {
                    getPayConfigTask.cancelRequest();
                    getPayConfigTask = null;
                }
                finish();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Once the dialog is gone its cancel listener is removed and the field cleared, so
                // the cancel handling applies only while the config loads.
                PayCenterActivity.this.dialog.setOnCancelListener(null);
                PayCenterActivity.this.dialog = null;
            }
        });
        // Starts the config request; the payment rows stay hidden until its reply reaches
        // showPayViewByConfig.
        getPayConfig();
        // The WeChat plugin is initialised here and released in onDestroy.
        WechatPayPlugin.getInstance().init(this);
    }

    //页面销毁的处理函数
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Outstanding requests are stopped so their callbacks do not touch a destroyed screen.
        WechatPayPlugin.getInstance().onActivityDestroy();

        // The voucher count callback may still be pending from getUseVoucherNum.
        if (getVoucherNumListener != null) {
            getVoucherNumListener.stopRequest();
        }
        if (createOrderTask != null && createOrderTask.getStatus() != AsyncTask.Status.FINISHED) {
            createOrderTask.cancelRequest();
            createOrderTask = null;
        }
        if (getWeiXinOrderTask != null && getWeiXinOrderTask.getStatus() != AsyncTask.Status.FINISHED) {
            getWeiXinOrderTask.cancelRequest();
        }
        if (getKPCoinNumberTask != null && getKPCoinNumberTask.getStatus() != AsyncTask.Status.FINISHED) {
            getKPCoinNumberTask.cancelRequest();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result hides the auto-voucher banner; getAutoUseVoucher calls this method
        // itself and shows the banner again afterwards.
        tvAutoVoucher.setVisibility(View.GONE);
        // Result from the web payment screen opened by gotoPayWeb; every result code except 80
        // closes this screen.
        if (requestCode == REQUEST_CODE_PAYWEB) {
            if (resultCode != 80) {
                finish();
            }
        } else {
            // Other request codes come from the voucher picker or from getAutoUseVoucher, which
            // call this with request code 0.
            if (data == null) {
                return;
            }
            CLog.d("voucher_result", "收到代金券result:" + resultCode);
            // Result code 9 means a voucher was chosen; its data arrives under the voucher_data
            // key.
            if (resultCode == 9) {
                // 代金卷回调情况
                vouchersResult = (VouchersResult) data.getSerializableExtra("voucher_data");
                vcode = vouchersResult.getVcode();
                // Voucher type 1 is a discount: residual holds the rate to pay, so money is the
                // discounted price and lastmoney is the saving before the cap is applied.
                if (vouchersResult.getVouchertype() == 1) {
                    //折扣代金券
                    BigDecimal orderAmount = new BigDecimal(mPayOrder.getAmount());
                    BigDecimal discountedPrice = new BigDecimal(Double.valueOf(vouchersResult.getResidual()).doubleValue()
                            * mPayOrder.getAmount());
                    BigDecimal discountCap = new BigDecimal(Double.valueOf(vouchersResult.getMostdiscount())
                            .doubleValue());
                    double money = discountedPrice.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    double lastmoney = orderAmount.subtract(discountedPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    double mostdiscount = Double.valueOf(vouchersResult.getMostdiscount());
                    LogUtil.i("money:" + money + " mostdiscount:" + mostdiscount);
                    LogUtil.i("vouchersResult:" + vouchersResult.toString());
                    // The uncapped discounted price is the default total; the cap branch below
                    // replaces it.
                    totalPrice = money;
                    // A mostdiscount of 0 means there is no cap. Once the saving reaches the cap,
                    // lastmoney is reused to hold the payable total after the capped discount,
                    // which is then the total.
                    // With amount 100, residual 0.8 and cap 10, the labels show "已抵用¥10.0" and "¥ 90.0".
                    if ((mostdiscount != 0) && (lastmoney >= mostdiscount)) {
                        // 超过折扣上限，按上限抵用
                        LogUtil.i("mostdiscount:" + mostdiscount + "  lastmoney:" + lastmoney);
                        lastmoney = orderAmount.subtract(discountCap).setScale(2, BigDecimal.ROUND_HALF_UP)
                                .doubleValue();
                        totalPrice = lastmoney;

                        tvUsePrice.setText("已抵用¥" + mostdiscount + "");
                        tvTotalPrice.setText("¥ " + lastmoney + "");
                    } else {
                        LogUtil.i("lastmoney:" + lastmoney + "  totalPrice:" + totalPrice);
                        tvUsePrice.setText("已抵用¥" + lastmoney + "");
                        tvTotalPrice.setText("¥ " + totalPrice + "");
                    }

                    // Showing the selected label also hides the loading spinner and stops
                    // getUseVoucherNum from overwriting it, because that callback skips text
                    // containing 已选.
                    setVoucherCode("已选择");
                } else {
                    // Fixed-value voucher: residual is its remaining value in yuan, compared
                    // directly with the order amount.
                    if (Double.parseDouble(vouchersResult.getResidual()) >= mPayOrder.getAmount()) {// 代金卷的使用余额大等于了支付的金额
                        // Residual is cut down to the order amount so later steps see the exact
                        // amount covered; residual 30 on amount 20 becomes "20.0" and the total
                        // becomes 0, which later routes createOrder to the voucher-only recharge.
                        vouchersResult.setResidual("" + mPayOrder.getAmount());
                        tvUsePrice.setText("已抵用¥" + mPayOrder.getAmount() + "");
                        tvTotalPrice.setText("¥ 0");
                        totalPrice = 0;
                        setVoucherCode("已选择");
                    } else if (Double.parseDouble(vouchersResult.getResidual()) < mPayOrder.getAmount()) {
                        tvUsePrice.setText("已抵用¥" + vouchersResult.getResidual() + "");
                        BigDecimal price = new BigDecimal(vouchersResult.getResidual() + "");
                        totalPrice = new BigDecimal(mPayOrder.getAmount() + "").subtract(price).doubleValue();
                        tvTotalPrice.setText("¥ " + totalPrice + "");

                        setVoucherCode("已选择");
                    }
                }

            } else if (resultCode == RESULT_OK) {
                // RESULT_OK from the picker clears the voucher, restores the full amount and
                // reloads the count of usable vouchers.
                vouchersResult = null;

                vcode="";
                tvUsePrice.setText("已抵用¥0");
                totalPrice = new BigDecimal(mPayOrder.getAmount() + "").doubleValue();
                tvTotalPrice.setText("¥ " + totalPrice + "");
                tvVoucher.setVisibility(View.GONE);
                tvVoucher.setText("");
                getUseVoucherNum();
            }
        }
    }

    /**
     * @Desc 初始化UI
     */
    private void initViews() {
        // Every widget is found by resource name through ReflectResource rather than generated
        // ids, so a renamed layout entry gives a null view and a crash when it is first used.
        pay_return_bt = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,
                "btn_back");

        // 控件初始化
        btAlipay = (RadioButton) ReflectResource.getInstance(this).getWidgetView(contentView,
                "beltato_pay_check_alipay");
        btBank = (RadioButton) ReflectResource.getInstance(this).getWidgetView(contentView,
                "beltato_pay_check_bank");

        btWeiXin = (RadioButton) ReflectResource.getInstance(this).getWidgetView(contentView,
                "beltato_pay_check_weixin");
        btWeiXinXZH5 = (RadioButton) ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_pay_check_weixin_xzh5");
        btWeiXinH5 = (RadioButton) ReflectResource.getInstance(this).getWidgetView(contentView,
                "beltato_pay_check_weixin_h5");
        btCoin = (RadioButton) ReflectResource.getInstance(this).getWidgetView(contentView,
                "beltato_pay_check_beltato_coin");
        btnAlipayCode = (RadioButton) ReflectResource.getInstance(this).getWidgetView(contentView,
                "beltato_pay_check_alipay_code");
        btnWeiXinCode = (RadioButton) ReflectResource.getInstance(this).getWidgetView(contentView,
                "beltato_pay_check_weixin_code");
        lyPayTitle = ReflectResource.getInstance(this).getWidgetView(contentView,
                "beltato_msg_title");

        tvWeiXinTip = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,
                "beltato_alipay_tip");
        tvAutoVoucher = ReflectResource.getInstance(this).getWidgetView(contentView, "kp_tv_pay_autovoucher");
        tvAutoVoucher.setVisibility(View.GONE);
        btnCloseAutoVoucher = ReflectResource.getInstance(this).getWidgetView(contentView, "beltato_btn_tip_close");

        // In landscape the row views are looked up by the same names as the radio buttons, so each
        // row is the button itself; tvKPCoinNumber is only found in portrait, which is why
        // setKPCoinNumber writes into btCoin in landscape.
        if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
            lyAlipay = ReflectResource.getInstance(this).getWidgetView(contentView,
                    "beltato_pay_check_alipay");
            lyBank = ReflectResource.getInstance(this).getWidgetView(contentView,
                    "beltato_pay_check_bank");
            lyWeiXin = ReflectResource.getInstance(this).getWidgetView(contentView,
                    "beltato_pay_check_weixin");
            lyWeiXinH5 = ReflectResource.getInstance(this).getWidgetView(contentView,
                    "beltato_pay_check_weixin_h5");
            lyWeiXinXZH5 = ReflectResource.getInstance(this).getWidgetView(contentView,
                    "beltato_pay_check_weixin_xzh5");
            lyCoin = ReflectResource.getInstance(this).getWidgetView(contentView,
                    "beltato_pay_beltato_coin_ly");
            lyAlipayCode = ReflectResource.getInstance(this).getWidgetView(contentView,
                    "beltato_pay_check_alipay_code");
            lyWeiXinCode = ReflectResource.getInstance(this).getWidgetView(contentView,
                    "beltato_pay_check_weixin_code");
            lyLandPay = ReflectResource.getInstance(this).getWidgetView(contentView,
                    "beltato_pay_content");

            // Landscape buttons carry their own labels because there is no separate row text.
            btAlipay.setText("支付宝支付");
            btBank.setText("银行卡支付");
            btWeiXin.setText("微信支付");
            btWeiXinH5.setText("微信支付");
            btWeiXinXZH5.setText("微信支付");
            btCoin.setText("靠谱币支付");

        } else {
            lyAlipay = ReflectResource.getInstance(this).getWidgetView(contentView,
                    "beltato_pay_alipay");
            lyBank = ReflectResource.getInstance(this).getWidgetView(contentView,
                    "beltato_pay_bank");

            lyWeiXin = ReflectResource.getInstance(this).getWidgetView(contentView,
                    "beltato_pay_weixin");
            lyWeiXinXZH5 = ReflectResource.getInstance(this).getWidgetView(contentView,
                    "beltato_pay_weixin_xzh5");
            lyWeiXinH5 = ReflectResource.getInstance(this).getWidgetView(contentView,
                    "beltato_pay_weixin_h5");
            lyCoin = ReflectResource.getInstance(this).getWidgetView(contentView,
                    "beltato_pay_beltato_coin");
            lyAlipayCode = ReflectResource.getInstance(this).getWidgetView(contentView,
                    "beltato_pay_alipay_code");
            lyWeiXinCode = ReflectResource.getInstance(this).getWidgetView(contentView,
                    "beltato_pay_weixin_code");

            // Portrait only: the WeChat tip is drawn grey at 70 percent size over its whole
            // length.
            SpannableStringBuilder spans = new SpannableStringBuilder("  仅支持6.1以上版本微信");
            spans.setSpan(new ForegroundColorSpan(Color.parseColor("#89000000")), 0, spans.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);// 字体颜色
            spans.setSpan(new RelativeSizeSpan(0.7f), 0, spans.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体大小
            tvWeiXinTip.setText(spans);
            tvKPCoinNumber = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,
                    "beltato_pay_check_beltato_number");
        }
        // Removing both code-scan rows and inserting WeChat then Alipay at index 0 leaves Alipay
        // code first and WeChat code second at the top of their shared parent.
        if (TelephoneUtil.isTianTianOrBeltaTo(this)) {// 扫码支付移到最前
            ViewGroup payRows = (ViewGroup) lyAlipayCode.getParent();
            payRows.removeView(lyAlipayCode);
            payRows.removeView(lyWeiXinCode);
            payRows.addView(lyWeiXinCode, 0);
            payRows.addView(lyAlipayCode, 0);
        }
        lyVoucher = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(contentView,
                "beltato_pay_voucher");
        tvVoucherTitle = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,
                "beltato_pay_voucher_title");
        tvVoucher = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,
                "beltato_pay_voucher_num");
        tvUsePrice = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,
                "beltato_pay_voucher_use_price");
        imgVoucherLoading = (ImageView) ReflectResource.getInstance(this).getWidgetView(contentView,
                "beltato_pay_voucher_loading");

        tvDescription = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,
                "beltato_pay_title");
        tvDescriptionPrice = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,
                "beltato_pay_price");
        tvTotalPrice = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,
                "beltato_pay_totao_price");
        btPay = (Button) ReflectResource.getInstance(this).getWidgetView(contentView,
                "beltato_pay_create_order");
        kpBindTipsLy = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(contentView,
                "kp_bind_tips_ly");
        kpBindTipsTv = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView,
                "kp_bind_tips_tv");
        kpBindTipsCloseIv = (ImageView) ReflectResource.getInstance(this).getWidgetView(contentView, "kp_bind_close_iv");


        // For a coin purchase the description shows the amount as a coin count; a game order shows
        // either the custom text or amount times proportion plus the currency name, so amount 6
        // with proportion 10 gives 60 before formatting.
        String show_price = Utils.double2int(mPayOrder.getAmount());
        if (isKPCoinPay) {
            // 购买靠谱币
            tvDescription.setText("购买" + show_price + "靠谱币");
        } else {
            if (mPaySetting.isCustomPrice()) {
                tvDescription.setText("购买" + mPaySetting.getCustomText());
            } else {
                String show_price1 = Utils.double2int(new BigDecimal(mPaySetting.getProportion() + "").multiply(
                        new BigDecimal(mPayOrder.getAmount() + "")).doubleValue()) + mPaySetting.getCurrencyname();
                tvDescription.setText("购买" + show_price1);
            }
        }
        tvDescriptionPrice.setText("¥ " + show_price);
        tvTotalPrice.setText("¥ " + show_price);

        // 默认隐藏
        lyAlipay.setVisibility(View.GONE);
        // With the Alipay row above, every payment row and the voucher row start hidden; only
        // showPayViewByConfig makes the configured ones visible.
        lyBank.setVisibility(View.GONE);
        lyWeiXin.setVisibility(View.GONE);
        lyWeiXinXZH5.setVisibility(View.GONE);
        lyWeiXinH5.setVisibility(View.GONE);
        lyCoin.setVisibility(View.GONE);
        lyAlipayCode.setVisibility(View.GONE);
        lyWeiXinCode.setVisibility(View.GONE);
        tvVoucherTitle.setVisibility(View.GONE);
        lyVoucher.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the tip's space in the layout.
        tvWeiXinTip.setVisibility(View.INVISIBLE);


        // Starting unchecked matters because showPayViewByConfig picks the default method by
        // testing which buttons are already checked.
        btAlipay.setChecked(false); // 判断显示支付方式
        kpBindTipsLy.setVisibility(View.GONE);

        //未绑定邮箱或手机时显示绑定提示
        if (UserUtil.getLoginResult() != null && (TextUtils.isEmpty(UserUtil.getLoginResult().getEmail()) || UserUtil.getLoginResult().getEmail().endsWith("@accounts.example")) && TextUtils.isEmpty(UserUtil.getLoginResult().getTele())) {
            // The bind prompt shows only for a logged-in user whose email is empty or ends with
            // the domain checked here and who has no phone number.
            kpBindTipsLy.setVisibility(View.VISIBLE);
        }


    }

    // 初始化事件
    private void initListener() {
        // Rows receive clicks and the radio buttons receive checked changes, both handled by this
        // activity.
        pay_return_bt.setOnClickListener(this);
        lyAlipay.setOnClickListener(this);
        lyBank.setOnClickListener(this);
        lyWeiXin.setOnClickListener(this);
        lyWeiXinH5.setOnClickListener(this);
        lyWeiXinXZH5.setOnClickListener(this);
        lyCoin.setOnClickListener(this);
        lyAlipayCode.setOnClickListener(this);
        lyWeiXinCode.setOnClickListener(this);
        lyVoucher.setOnClickListener(this);
        btPay.setOnClickListener(this);

        btAlipay.setOnCheckedChangeListener(this);
        btBank.setOnCheckedChangeListener(this);
        btWeiXin.setOnCheckedChangeListener(this);
        btWeiXinXZH5.setOnCheckedChangeListener(this);
        btWeiXinH5.setOnCheckedChangeListener(this);
        btCoin.setOnCheckedChangeListener(this);
        btnAlipayCode.setOnCheckedChangeListener(this);
        btnWeiXinCode.setOnCheckedChangeListener(this);
        kpBindTipsTv.setOnClickListener(this);
        kpBindTipsCloseIv.setOnClickListener(this);
        // Closing the banner only hides it; the applied voucher stays selected.
        btnCloseAutoVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAutoVoucher.setVisibility(View.GONE);
            }
        });
    }

    /**
     * onClick
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Views are matched by id against the fields, in order; in landscape a row and its radio
        // button are the same view, so a single id serves both.
        int id = v.getId();
        if (id == pay_return_bt.getId()) {
            cancelPay();
        } else if (id == lyVoucher.getId()) { // 使用代金卷
            // The count is reloaded only when neither the count text nor the spinner is showing,
            // which happens after a pay tap or a failed count request; the picker opens every time
            // and replies through onActivityResult.
            if (tvVoucher.getVisibility() == View.GONE && imgVoucherLoading.getVisibility() == View.GONE) {
                getUseVoucherNum();
            }

            PayNavigator.navigateToVoucherSelect(PayCenterActivity.this, vcode, String.valueOf(mPayOrder.getAmount()));

        } else if (id == lyBank.getId()) { // 选中银行卡
            // Checking the button also runs onCheckedChanged, which sets the same pay type and
            // unchecks the other methods.
            btBank.setChecked(true);
            PAY_TYPE_VALUE = PayConstants.PAY_TYPE_CARDPAY;
        } else if (id == lyAlipay.getId()) {
            btAlipay.setChecked(true); // 判断显示支付方式
            PAY_TYPE_VALUE = PayConstants.PAY_TYPE_ALIPAY;
        } else if (id == lyWeiXin.getId()) {
            btWeiXin.setChecked(true); // 微信支付
            PAY_TYPE_VALUE = PayConstants.PAY_TYPE_WEIXIN;
        } else if (id == lyWeiXinH5.getId()) {
            btWeiXinH5.setChecked(true); // 微信支付
            PAY_TYPE_VALUE = PayConstants.PAY_TYPE_WEIXIN_H5;
        } else if (id == lyWeiXinXZH5.getId()) {
            btWeiXinXZH5.setChecked(true);// 微信支付
            PAY_TYPE_VALUE = PayConstants.PAY_TYPE_WEIXIN_XZH5;
        } else if (id == lyCoin.getId()) { // 靠谱币支付
            btCoin.setChecked(true); // 判断显示支付方式
            PAY_TYPE_VALUE = PayConstants.PAY_TYPE_COIN;
            // For a game order the coin balance is fetched the first time coin or either scan row
            // is chosen, unless an earlier fetch succeeded.
            if (!isKPCoinPay && !isKPCoinNumberLoadSuccess) {
                getKPCoinNum();
            }
        } else if (id == lyAlipayCode.getId()) { // 支付宝扫码支付
            btnAlipayCode.setChecked(true); // 判断显示支付方式
            PAY_TYPE_VALUE = PayConstants.PAY_TYPE_ALIPAY_CODE;
            if (!isKPCoinPay && !isKPCoinNumberLoadSuccess) {
                getKPCoinNum();
            }
        } else if (id == lyWeiXinCode.getId()) { // 微信扫码支付
            btnWeiXinCode.setChecked(true); // 判断显示支付方式
            PAY_TYPE_VALUE = PayConstants.PAY_TYPE_WEIXIN_CODE;
            if (!isKPCoinPay && !isKPCoinNumberLoadSuccess) {
                getKPCoinNum();
            }
        }  else if (id == btPay.getId()) { // 支付按钮
            // Taps within 10 seconds of the last accepted one are dropped without updating
            // lastPayTime; a tap 4 seconds later only shows the toast.
            if (System.currentTimeMillis() - lastPayTime < 10000) {
                ToastUtil.showToast("请不要频繁支付", this);
                return;
            }
            // The time is stored before pay runs, so even a pay that stops early, such as when
            // WeChat is missing, blocks another tap for 10 seconds.
            lastPayTime = System.currentTimeMillis();
            // Hiding the count and stopping its request keeps a late count reply from redrawing
            // the voucher label while the payment is under way.
            tvVoucher.setVisibility(View.GONE);
            imgVoucherLoading.setVisibility(View.GONE);
            if (getVoucherNumListener != null) {
                getVoucherNumListener.stopRequest();
            }
            pay();
        } else if (id == kpBindTipsCloseIv.getId()) {
            kpBindTipsLy.setVisibility(View.GONE);
        } else if (id == kpBindTipsTv.getId()) {
            DialogManager.getInstance().showAccountSafeDialog(this);
        }
    }

    /**
     * 各支付方式选中
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts; the setChecked(false) calls below re-enter this
        // method with false and return here, so there is no recursion.
        if (!isChecked) {
            return;
        }
        int id = buttonView.getId();
        // Each branch stores the pay type and unchecks every other method button, which is what
        // keeps the choice exclusive.
        if (id == btAlipay.getId()) {
            PAY_TYPE_VALUE = PayConstants.PAY_TYPE_ALIPAY;
            btBank.setChecked(false);
            btWeiXin.setChecked(false);
            btWeiXinXZH5.setChecked(false);
            btWeiXinH5.setChecked(false);
            btCoin.setChecked(false);
            btnAlipayCode.setChecked(false);
            btnWeiXinCode.setChecked(false);
        } else if (id == btBank.getId()) {
            PAY_TYPE_VALUE = PayConstants.PAY_TYPE_CARDPAY;
            btAlipay.setChecked(false);
            btWeiXin.setChecked(false);
            btCoin.setChecked(false);
            btnAlipayCode.setChecked(false);
            btnWeiXinCode.setChecked(false);
            btWeiXinXZH5.setChecked(false);
            btWeiXinH5.setChecked(false);
        } else if (id == btWeiXin.getId()) {
            PAY_TYPE_VALUE = PayConstants.PAY_TYPE_WEIXIN;
            btAlipay.setChecked(false);
            btBank.setChecked(false);
            btCoin.setChecked(false);
            btnAlipayCode.setChecked(false);
            btnWeiXinCode.setChecked(false);
            btWeiXinXZH5.setChecked(false);
            btWeiXinH5.setChecked(false);
        }  else if (id == btCoin.getId()) {
            PAY_TYPE_VALUE = PayConstants.PAY_TYPE_COIN;
            btAlipay.setChecked(false);
            btBank.setChecked(false);
            btWeiXin.setChecked(false);
            btWeiXinXZH5.setChecked(false);
            btWeiXinH5.setChecked(false);
            btnAlipayCode.setChecked(false);
            btnWeiXinCode.setChecked(false);
        } else if (id == btnAlipayCode.getId()) {
            btCoin.setChecked(false);
            btAlipay.setChecked(false);
            btBank.setChecked(false);
            btWeiXin.setChecked(false);
            btnWeiXinCode.setChecked(false);
            btWeiXinXZH5.setChecked(false);
            btWeiXinH5.setChecked(false);
            PAY_TYPE_VALUE = PayConstants.PAY_TYPE_ALIPAY_CODE;
        } else if (id == btnWeiXinCode.getId()) {
            btCoin.setChecked(false);
            btAlipay.setChecked(false);
            btBank.setChecked(false);
            btWeiXin.setChecked(false);
            btnAlipayCode.setChecked(false);
            btWeiXinXZH5.setChecked(false);
            btWeiXinH5.setChecked(false);
            PAY_TYPE_VALUE = PayConstants.PAY_TYPE_WEIXIN_CODE;
        } else if (id == btWeiXinH5.getId()) {
            btCoin.setChecked(false);
            btAlipay.setChecked(false);
            btBank.setChecked(false);
            btWeiXin.setChecked(false);
            btnAlipayCode.setChecked(false);
            btWeiXinXZH5.setChecked(false);
            btnWeiXinCode.setChecked(false);
            PAY_TYPE_VALUE = PayConstants.PAY_TYPE_WEIXIN_H5;

        } else if (id == btWeiXinXZH5.getId()) {

            btCoin.setChecked(false);
            btAlipay.setChecked(false);
            btBank.setChecked(false);
            btWeiXin.setChecked(false);
            btnAlipayCode.setChecked(false);
            btWeiXinH5.setChecked(false);
            btnWeiXinCode.setChecked(false);
            PAY_TYPE_VALUE = PayConstants.PAY_TYPE_WEIXIN_XZH5;

        }
    }

    private boolean hasCallPay = false; //是否调用过支付

    /**
     * 开始支付
     */
    private void pay() {
        CLog.dNoFile("pay", "支付");
        // Every WeChat option needs the WeChat app; without it the install dialog shows and
        // hasCallPay stays false, so a late auto voucher can still be applied.
        if (btWeiXinXZH5.isChecked() || btWeiXinH5.isChecked() || btWeiXin.isChecked()) {
            if (!Utils.isWeixinAvailable(this)) {
                //未安装微信
                showWeiXinInitDialog();
                return;
            }
        }
        // Marks that payment started, so getAutoUseVoucher ignores a voucher that arrives
        // afterwards.
        hasCallPay = true; //调过支付了
        if (btCoin.isChecked()) {
            //如果是选了靠谱币支付，查看靠谱币余额是否足够
            String vouPrice = tvTotalPrice.getText().toString().replace("¥", "");
            try {
                if (Float.parseFloat(vouPrice) > coinNum) {
                    ToastUtil.showToast("靠谱币不足支付", this);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A coin purchase skips createOrder. WeChat, and Alipay where
        // TelephoneUtil.isTianTianOrBeltaTo is false, request a gateway order directly. Everything
        // else opens the web page with no order id.
        if (isKPCoinPay) {
            // In this coin-purchase branch the vouchersResult is not used by the direct WeChat and
            // Alipay order requests.
            if (btWeiXin.isChecked()) {
                createWeiXinOrder();
            } else if (btAlipay.isChecked() && !TelephoneUtil.isTianTianOrBeltaTo(this) ) {
                createAlipayOrder();
            } else {
                gotoPayWeb(null, false);
            }
        } else {
            CLog.dNoFile("pay", "noKP,开始创建订单");
            createOrder();
        }
    }

    /**
     * 创建订单
     */
    private void createOrder() {
        // A voucher-only config needs a voucher whose residual is at least the order amount; for
        // example residual 5 on amount 6 stops here with a toast.
        if (payTypeList != null && payTypeList.length == 1 && payTypeList[0].equals(PayType.TYPE_VOUCHERS)) {
            if (vouchersResult == null) {
                ToastUtil.showToast("代金券余额不足", this);
                return;
            } else if (vouchersResult != null
                    && Double.parseDouble(vouchersResult.getResidual()) < mPayOrder.getAmount()) {
                ToastUtil.showToast("代金券余额不足", this);
                return;
            }
        }

        // The dialog stays up until a callback closes it or gotoPayWeb finishes the screen.
        DialogManager.getInstance().showProgressDialog("", this);
        // Alipay is the fallback type; otherwise the first checked button in this order decides
        // the type sent to the server.
        int payType = Integer.parseInt(PayType.TYPE_ALIPAY);
        if (btAlipay.isChecked()) {
            payType = Integer.parseInt(PayType.TYPE_ALIPAY);
        } else if (btBank.isChecked()) {
            payType = Integer.parseInt(PayType.TYPE_BANK_CARD);
        } else if (btWeiXin.isChecked()) {
            payType = Integer.parseInt(PayType.TYPE_WEIXIN);

        } else if (btWeiXinH5.isChecked()) {
            payType = Integer.parseInt(PayType.TYPE_WEIXIN_H5);
        } else if (btWeiXinXZH5.isChecked()) {
            payType = Integer.parseInt(PayType.TYPE_WEIXIN_XZH5);

        }  else if (btCoin.isChecked()) {
            payType = Integer.parseInt(PayType.TYPE_KP_COIN);
        } else if (btnAlipayCode.isChecked()) {
            payType = Integer.parseInt(PayType.TYPE_ALIPAY_CODE);
        } else if (btnWeiXinCode.isChecked()) {
            payType = Integer.parseInt(PayType.TYPE_WEIXIN_CODE);
        }
        // The order carries the game order id, the amount, the chosen voucher and the pay type;
        // the reply is handled in the callback below.
        HomeDataLoader.createOrder(this, cpOrderId, mPayOrder, vouchersResult, payType,
                new CreateOrderCallback(this) {

                    @Override
                    public void onSuccess(String result) {
                        ResultWrapper resultWrapper = null;
                        try {
                            // The reply must pass the code check and then the signature check
                            // before its DES-encoded data is decoded into JSON.
                            resultWrapper = new Gson().fromJson(result, ResultWrapper.class);
                            if (!CheckUtil.checkCode(resultWrapper, PayCenterActivity.this)) {
                                return;
                            }
                            if (!HttpToolkit.checkSign(resultWrapper, PayCenterActivity.this)) {
                                ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).getString(
                                        "beltato_msg_data_check_err"), PayCenterActivity.this);
                                return;
                            }
                            JSONObject jsonData = new JSONObject(DesUtil.decode(resultWrapper.getData()
                                    .toString()));

                            // getString throws when orderid is absent, which falls to the catch
                            // block and shows the create-order error.
                            String orderid = jsonData.getString("orderid");

                            // The game id from the reply replaces the global one, defaulting to
                            // "0", and later requests such as recharge send it as GameID.
                            PayConstants.GAME_ID = jsonData.optString("gameid", "0");
                            LogUtil.d("createOrder", "创建订单获取到的gameid:" + jsonData.optString("gameid"));
                            // A zero total means the voucher covers everything, so recharge type 2
                            // runs; the previous pay type is kept so rechargeCallBack can restore
                            // it if that recharge fails.
                            if (totalPrice == 0) {
                                recharge(orderid, 2);
                                PAY_TYPE_VALUE_LAST = PAY_TYPE_VALUE;
                                PAY_TYPE_VALUE = PayConstants.PAY_TYPE_VOUCHERS;
                            } else {
                                // Alipay goes to the web page where isTianTianOrBeltaTo is true,
                                // otherwise to recharge type 5. The WeChat app uses type 3 and
                                // coins type 1. Bank, both WeChat H5 options and both code scans
                                // open the web page, and gotoPayWeb finishes this screen.
                                if (btAlipay.isChecked()) {
                                    if (TelephoneUtil.isTianTianOrBeltaTo(PayCenterActivity.this)){
                                        gotoPayWeb(orderid, false);
                                    }else{
                                        DialogManager.getInstance().closeProgressDialog();
                                        recharge(orderid, 5);
                                    }

                                } else if (btWeiXin.isChecked()) {
                                    DialogManager.getInstance().closeProgressDialog();
                                    recharge(orderid, 3);

                                } else if (btWeiXinH5.isChecked()) {
                                    gotoPayWeb(orderid, true);

                                } else if (btWeiXinXZH5.isChecked()) {
                                    gotoPayWeb(orderid, true);

                                }  else if (btCoin.isChecked()) {
                                    // The coin path keeps the progress dialog open;
                                    // rechargeCallBack closes it.
                                    recharge(orderid, 1);

                                } else if (btBank.isChecked()) {
                                    gotoPayWeb(orderid, false);

                                } else if (btnAlipayCode.isChecked()) {
                                    gotoPayWeb(orderid, true);

                                } else if (btnWeiXinCode.isChecked()) {
                                    gotoPayWeb(orderid, true);
                                } else {
                                    // No method checked: the dialog is closed and nothing is sent.
                                    DialogManager.getInstance().closeProgressDialog();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogManager.getInstance().closeProgressDialog();
                            // The server message is shown when the wrapper parsed and carried one,
                            // otherwise a generic create-order error.
                            if (resultWrapper == null || TextUtils.isEmpty(resultWrapper.getMsg())) {
                                ToastUtil.showToast("创建订单异常", PayCenterActivity.this);
                            } else {
                                ToastUtil.showToast(resultWrapper.getMsg(), PayCenterActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onfailure(Object result) {
                        // A failed request only closes the dialog and shows a toast; the screen
                        // stays open for another try.
                        DialogManager.getInstance().closeProgressDialog();
                        ToastUtil.showToast("创建订单异常", PayCenterActivity.this);
                    }
                });

    }

    /***
     * 阿里支付下订单
     */
    private void createAlipayOrder() {

        // Used only for coin purchases; any earlier unfinished request is cancelled so just one
        // order reply arrives.
        DialogManager.getInstance().showProgressDialog("", this);
        if (getAlipayOrderTask != null && getAlipayOrderTask.getStatus() != AsyncTask.Status.FINISHED) {
            getAlipayOrderTask.cancelRequest();
        }
        List<BasicNameValuePair> namePairs = new ArrayList<BasicNameValuePair>();
        namePairs.add(new BasicNameValuePair("LoginType", "3"));
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        // UserID requires a logged-in user; getLoginResult returning null would throw here.
        pairs.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult().getUcuid() + ""));

        BigDecimal bigDecimal = new BigDecimal(mPayOrder.getAmount() + "");
        // 金额换算为分
        double back = new BigDecimal("100").multiply(bigDecimal).doubleValue();
        pairs.add(new BasicNameValuePair("Amount", back + ""));
        pairs.add(new BasicNameValuePair("BusSysTag", "1000"));
        pairs.add(new BasicNameValuePair("BusSysType", PayConstants.GAME_NAME));
        pairs.add(new BasicNameValuePair("DefrayAmount", back + ""));
        pairs.add(new BasicNameValuePair("Kpb", Utils.double2int(mPayOrder.getAmount())));
        pairs.add(new BasicNameValuePair("Rebate", "1"));

        // Request "102" with RechargeType 5; the reply is handled by getAlipayOrderCallBack in
        // initData.
        pairs.add(new BasicNameValuePair("RechargeType", "5"));
        pairs.add(new BasicNameValuePair("IMEI", PayConstants.IMEI));
        pairs.add(new BasicNameValuePair("GameID", PayConstants.GAME_ID));
        pairs.add(new BasicNameValuePair("GameName", PayConstants.GAME_NAME));
        pairs.add(new BasicNameValuePair("SDKVersion", PayConstants.JAR_VERSION));

        // ChargeData is added only when the config supplied a pay account.
        if (!TextUtils.isEmpty(payAccount)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("OnlinePayAccount", payAccount);
                pairs.add(new BasicNameValuePair("ChargeData", jsonObject.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        getAlipayOrderTask = new HttpRequestTask(namePairs, pairs, getAlipayOrderCallBack, this,
                "102", true, true);
        getAlipayOrderTask.execute();
    }

    /***
     * 微信支付下订单
     */
    private void createWeiXinOrder() {

        // Same request as createAlipayOrder but with RechargeType 3; its reply goes to
        // getWeiXinOrderCallBack.
        DialogManager.getInstance().showProgressDialog("", this);
        if (getWeiXinOrderTask != null && getWeiXinOrderTask.getStatus() != AsyncTask.Status.FINISHED) {
            getWeiXinOrderTask.cancelRequest();
        }
        List<BasicNameValuePair> namePairs = new ArrayList<BasicNameValuePair>();
        namePairs.add(new BasicNameValuePair("LoginType", "3"));
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        pairs.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult().getUcuid() + ""));

        BigDecimal bigDecimal = new BigDecimal(mPayOrder.getAmount() + "");
        // 金额换算为分
        double back = new BigDecimal("100").multiply(bigDecimal).doubleValue();
        pairs.add(new BasicNameValuePair("Amount", back + ""));
        pairs.add(new BasicNameValuePair("BusSysTag", "1000"));
        pairs.add(new BasicNameValuePair("BusSysType", PayConstants.GAME_NAME));
        pairs.add(new BasicNameValuePair("DefrayAmount", back + ""));
        pairs.add(new BasicNameValuePair("Kpb", Utils.double2int(mPayOrder.getAmount())));
        pairs.add(new BasicNameValuePair("Rebate", "1"));

        pairs.add(new BasicNameValuePair("RechargeType", "3"));
        pairs.add(new BasicNameValuePair("IMEI", PayConstants.IMEI));
        pairs.add(new BasicNameValuePair("GameID", PayConstants.GAME_ID));
        pairs.add(new BasicNameValuePair("GameName", PayConstants.GAME_NAME));
        pairs.add(new BasicNameValuePair("SDKVersion", PayConstants.JAR_VERSION));

        if (!TextUtils.isEmpty(payAccount)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("OnlinePayAccount", payAccount);
                pairs.add(new BasicNameValuePair("ChargeData", jsonObject.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        getWeiXinOrderTask = new HttpRequestTask(namePairs, pairs, getWeiXinOrderCallBack, this,
                "102", true, true);
        getWeiXinOrderTask.execute();
    }

    /**
     * 充值
     *
     * @param orderpaytype 支付类型
     */
    private void recharge(String orderid, int orderpaytype) {
        // Clears the saved pay_interface_status flag before the recharge starts.
        StatusHelper.getInstance(this).saveBooleanKey("pay_interface_status", false);
        // The created order id is stored on mPayOrder, so the success screen and the payment start
        // events receive it.
        mPayOrder.setOrderid(orderid);
        try {

            // Cancels an unfinished earlier recharge so only one reply reaches rechargeCallBack.
            if (rechargeTask != null && rechargeTask.getStatus() != AsyncTask.Status.FINISHED) {
                rechargeTask.cancelRequest();
            }

            List<BasicNameValuePair> namePairs = new ArrayList<BasicNameValuePair>();
            namePairs.add(new BasicNameValuePair("LoginType", "3"));
            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            pairs.add(new BasicNameValuePair("UserID", UserUtil.getLoginResult().getUcuid() + ""));


            BigDecimal bigDecimal = new BigDecimal(mPayOrder.getAmount() + "");
            // back is the full order amount in cents and orderMoney the voucher-reduced total in
            // cents: amount 20 with a 5 yuan voucher gives 2000.0 and 1500.0.
            double back = new BigDecimal("100").multiply(bigDecimal).doubleValue();

            // By default the direct amount in cents comes from totalPrice, which already has the
            // voucher taken off. Branches 3, 5 and 9 recompute it from the original amount and
            // getVouchersPay.
            BigDecimal orderMoneyText = new BigDecimal(totalPrice + ""); // 实际支付需要从总价格里面减少了金额
            double orderMoney = new BigDecimal("100").multiply(orderMoneyText).doubleValue();

            pairs.add(new BasicNameValuePair("Amount", back + ""));

            pairs.add(new BasicNameValuePair("OrderID", orderid));
            pairs.add(new BasicNameValuePair("GameID", PayConstants.GAME_ID));
            pairs.add(new BasicNameValuePair("GameName", PayConstants.GAME_NAME));
            pairs.add(new BasicNameValuePair("SDKVersion", PayConstants.JAR_VERSION));


            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(buyAccount)) {
                jsonObject.put("OnlinePayAccount", buyAccount);
            }

            // Type 1 pays with coins; DirectAmount is 0 because nothing is charged through an
            // outside channel.
            if (orderpaytype == 1) { //靠谱币支付
                jsonObject.put("OnlinePayType", 0);
                jsonObject.put("DirectAmount", 0);
                jsonObject.put("DefrayDirectAmount", 0);
                if (vouchersResult != null) {
                    // Amount 20 with a fixed 5 yuan voucher gives countCoin 5, VoucherAmount 500.0
                    // and KPCoinNumber 15.0, which is in yuan rather than cents.
                    double countCoin = getVouchersPay(vouchersResult);

                    BigDecimal bigCoin = new BigDecimal(countCoin + "");
                    double coinBack = new BigDecimal("100").multiply(bigCoin).doubleValue();
                    // For a coin payment, totalPrice is overwritten with the coin part (amount
                    // minus voucher). That value is sent as KPCoinNumber and read again by
                    // rechargeCallBack. When the voucher covers the whole amount, it becomes 0.
                    totalPrice = bigDecimal.subtract(bigCoin).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    jsonObject.put("VoucherAmount", coinBack);
                    jsonObject.put("Vouchers", vouchersResult.getVcode());
                    jsonObject.put("KPCoinNumber", totalPrice);
                    jsonObject.put("VoucherType", vouchersResult.getVouchertype());
                } else {
                    jsonObject.put("VoucherAmount", 0);
                    // org.json drops a key whose value is put as null, so Vouchers is absent from
                    // ChargeData when no voucher is used.
                    jsonObject.put("Vouchers", null);
                    jsonObject.put("KPCoinNumber", mPayOrder.getAmount());
                }
            } else if (orderpaytype == 2) { //代金券支付
                jsonObject.put("OnlinePayType", 0);
                jsonObject.put("DirectAmount", 0);
                jsonObject.put("DefrayDirectAmount", 0);
                // back is the full amount in cents, because the voucher pays for all of it on
                // this path.
                jsonObject.put("VoucherAmount", back);
                jsonObject.put("Vouchers", vouchersResult.getVcode());
                jsonObject.put("KPCoinNumber", 0);
                jsonObject.put("VoucherType", vouchersResult.getVouchertype());
            } else if (orderpaytype == 3) { //微信支付
                // The direct amount is recomputed from the original amount: amount 20 with a
                // discount voucher saving 4 gives DirectAmount 16.00 times 100, that is 1600.0.
                if (vouchersResult != null) {

                    double countCoin = getVouchersPay(vouchersResult);
                    BigDecimal bigCoin = new BigDecimal(countCoin + "");

                    double coinBack = new BigDecimal("100").multiply(bigCoin).doubleValue();
                    orderMoney = bigDecimal.subtract(bigCoin).setScale(2, BigDecimal.ROUND_HALF_UP)
                            .multiply(new BigDecimal("100")).doubleValue();
                    jsonObject.put("VoucherAmount", coinBack);
                    jsonObject.put("Vouchers", vouchersResult.getVcode());
                    jsonObject.put("VoucherType", vouchersResult.getVouchertype());
                } else {
                    jsonObject.put("VoucherAmount", 0);
                    jsonObject.put("Vouchers", null);
                }
                jsonObject.put("OnlinePayType", 3);
                jsonObject.put("KPCoinNumber", 0);
                jsonObject.put("DirectAmount", orderMoney);
                jsonObject.put("DefrayDirectAmount", orderMoney);
            }  else if (orderpaytype == 5) { //支付宝
                // Same computation as the WeChat branch, with OnlinePayType 5.
                if (vouchersResult != null) {

                    double countCoin = getVouchersPay(vouchersResult);
                    BigDecimal bigCoin = new BigDecimal(countCoin + "");

                    double coinBack = new BigDecimal("100").multiply(bigCoin).doubleValue();
                    orderMoney = bigDecimal.subtract(bigCoin).setScale(2, BigDecimal.ROUND_HALF_UP)
                            .multiply(new BigDecimal("100")).doubleValue();
                    jsonObject.put("VoucherAmount", coinBack);
                    jsonObject.put("Vouchers", vouchersResult.getVcode());
                    jsonObject.put("VoucherType", vouchersResult.getVouchertype());
                } else {
                    jsonObject.put("VoucherAmount", 0);
                    jsonObject.put("Vouchers", null);
                }
                jsonObject.put("OnlinePayType", 5);
                jsonObject.put("KPCoinNumber", 0);
                jsonObject.put("DirectAmount", orderMoney);
                jsonObject.put("DefrayDirectAmount", orderMoney);

            } else if (orderpaytype == PayConstants.PAY_TYPE_WEIXIN_XZH5||orderpaytype == PayConstants.PAY_TYPE_WEIXIN_H5) {
                if (vouchersResult != null) {

                    double countCoin = getVouchersPay(vouchersResult);
                    BigDecimal bigCoin = new BigDecimal(countCoin + "");

                    double coinBack = new BigDecimal("100").multiply(bigCoin).doubleValue();
                    orderMoney = bigDecimal.subtract(bigCoin).setScale(2, BigDecimal.ROUND_HALF_UP)
                            .multiply(new BigDecimal("100")).doubleValue();
                    jsonObject.put("VoucherAmount", coinBack);
                    jsonObject.put("Vouchers", vouchersResult.getVcode());
                    jsonObject.put("VoucherType", vouchersResult.getVouchertype());
                } else {
                    jsonObject.put("VoucherAmount", 0);
                    jsonObject.put("Vouchers", null);
                }
                jsonObject.put("OnlinePayType", orderpaytype);
                jsonObject.put("KPCoinNumber", 0);
                jsonObject.put("DirectAmount", orderMoney);
                jsonObject.put("DefrayDirectAmount", orderMoney);
            }
            // Request "103" carries the JSON as ChargeData together with the channel key and IMEI;
            // the reply goes to rechargeCallBack.
            jsonObject.put("Rebate", "1");
            pairs.add(new BasicNameValuePair("ChargeData", jsonObject.toString()));
            pairs.add(new BasicNameValuePair("ChannelKey", PayConstants.CHANNEL_KEY));
            pairs.add(new BasicNameValuePair("IMEI", PayConstants.IMEI));
            rechargeTask = new HttpRequestTask(namePairs, pairs, rechargeCallBack, this, "103",
                    true, true);
            rechargeTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
            DialogManager.getInstance().closeProgressDialog();
            ToastUtil.showToast(ReflectResource.getInstance(this).getString("beltato_pay_fail"), this);
        }
    }

    private boolean getStatus(String msgLowerCase){
        if (msgLowerCase.matches("86")) {
            System.out.println( "匹配成功" );
            return true;
        }

        System.out.println( "匹配失败" );
        return false;
    }

    /**
     * 跳转网页支付
     */
    private void gotoPayWeb(String orderId, boolean isWebPay) {
        // Missing currency name and proportion fall back to "金币" and 10 for the payment start
        // event, so amount 6 reports a virtual amount of 60.
        String currencyName = mPaySetting.getCurrencyname();
        if (currencyName == null) {
            currencyName = "金币";
        }
        Double proportion = mPaySetting.getProportion();
        if (proportion == null) {
            proportion = 10.0;
        }
        ReYunUtil.setPaymentStart(orderId, "web", "CNY", (float) mPayOrder.getAmount(),
                (float) (mPayOrder.getAmount() * proportion), currencyName);

        // 跳转支付界面
        PayOrder payOrder = new PayOrder();
        if (!isKPCoinPay) {
            payOrder.setOrderid(orderId);
        }
        payOrder.setAmount(mPayOrder.getAmount());// 金额
        payOrder.setGamename(mPayOrder.getGamename()); // 游戏名

        payOrder.setRolename(mPayOrder.getRolename());// 角色名
        payOrder.setGameserver(mPayOrder.getGameserver());// 服务器
        payOrder.setPaytype(mPayOrder.getPaytype()); //
        payOrder.setBuyAccount(buyAccount);
        payOrder.setPayAccount(payAccount);
        // The current pay type and voucher go along, and this screen finishes right after starting
        // the web payment screen.
        PayNavigator.navigateToPay(this, PAY_TYPE_VALUE, payOrder, vouchersResult, isWebPay,
                REQUEST_CODE_PAYWEB);
        finish();

    }

    /**
     * 初始化数据
     */
    private void initData(Bundle savedInstanceState) {
        // Reset on every creation so the coin balance is fetched again.
        isKPCoinNumberLoadSuccess = false;
        // A kp_coin_data extra marks a coin purchase; the order is built from its integer amount
        // and an empty PaySetting is used.
        if (getIntent().hasExtra("kp_coin_data")) {
            isKPCoinPay = true;
            mPayOrder = new PayOrder();
            int price = getIntent().getIntExtra("kp_coin_data", 0);
            mPayOrder.setAmount(price);
            cpOrderId = mPayOrder.getOrderid();
            CLog.d("pay_order", "靠谱币初始化支付数据 : " + cpOrderId);
            mPaySetting = new PaySetting();
        } else {
            isKPCoinPay = false;
            // A game order arrives serialized; a cpOrderId saved before the activity was recreated
            // takes priority over the intent's id.
            mPayOrder = (PayOrder) getIntent().getSerializableExtra("pay_order_key");
            cpOrderId = mPayOrder.getOrderid();
            if (savedInstanceState != null) {
                String saveGameOrderId = savedInstanceState.getString("gameOrderID", "");
                if (!TextUtils.isEmpty(saveGameOrderId)) {
                    cpOrderId = saveGameOrderId;
                    CLog.d("pay_order", "存在上一次异常销毁的orderid:" + saveGameOrderId);
                }
            }
            CLog.d("pay_order", "初始化支付数据 : " + cpOrderId + ";;" + mPayOrder);
            mPaySetting = (PaySetting) getIntent().getSerializableExtra("pay_setting_key");
        }

        // The payable total starts as the full amount and only changes when a voucher is applied.
        totalPrice = mPayOrder.getAmount(); //总价格
        // Handles the direct Alipay order reply: success needs ErrorCode 0 and Success true plus
        // non-empty PayData, which goes to payToAlipay; otherwise the server message or a generic
        // error is shown.
        getAlipayOrderCallBack = new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                DialogManager.getInstance().closeProgressDialog();
                String jsonResult = (String) result;
                try {
                    UCResultWrapper<UCRechargeResult> resultWrapper = new Gson().fromJson(jsonResult,
                            new TypeToken<UCResultWrapper<UCRechargeResult>>() {
                            }.getType()
                    );
                    if (resultWrapper.getErrorCode() == 0 && resultWrapper.getSuccess()) {
                        if (TextUtils.isEmpty(resultWrapper.getData().getPayData())) {
                            ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).
                                            getString("beltato_get_alipay_orderid_err"),
                                    PayCenterActivity.this);
                            return;
                        }
                        payToAlipay(resultWrapper.getData().getPayData());
                    } else if (!TextUtils.isEmpty(resultWrapper.getErrorMessage())) {
                        ToastUtil.showToast(resultWrapper.getErrorMessage(), PayCenterActivity.this);
                    } else {
                        ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).
                                getString("beltato_get_alipay_orderid_err_sdk"), PayCenterActivity.this);
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).
                            getString("beltato_get_alipay_orderid_err_sdk"), PayCenterActivity.this);
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancle(Object result) {
                DialogManager.getInstance().closeProgressDialog();
                ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).
                        getString("beltato_get_alipay_orderid_err_sdk"), PayCenterActivity.this);
            }

            @Override
            public void onfailure(Object result) {
                DialogManager.getInstance().closeProgressDialog();
                ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).
                        getString("beltato_get_alipay_orderid_err_sdk"), PayCenterActivity.this);
            }

            @Override
            public Object doInBackground() throws BaseException {
                return null;
            }

            @Override
            public void onPreExecute() {

            }
        };

        // 获取微信支付返回信息

        getWeiXinOrderCallBack = new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                DialogManager.getInstance().closeProgressDialog();
                String jsonResult = (String) result;


                try {
                    UCResultWrapper<UCRechargeResult> resultWrapper = new Gson().fromJson(jsonResult,
                            new TypeToken<UCResultWrapper<UCRechargeResult>>() {
                            }.getType()
                    );
                    if (resultWrapper.getErrorCode() == 0 && resultWrapper.getSuccess()) {
                        if (TextUtils.isEmpty(resultWrapper.getData().getWechatData())) {
                            ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).
                                            getString("beltato_get_weixin_orderid_err"),
                                    PayCenterActivity.this);
                            return;
                        }
                        payToWeiXin(resultWrapper.getData().getWechatData());
                    } else if (!TextUtils.isEmpty(resultWrapper.getErrorMessage())) {
                        ToastUtil.showToast(resultWrapper.getErrorMessage(), PayCenterActivity.this);
                    } else {
                        ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).
                                getString("beltato_get_weixin_orderid_err_sdk"), PayCenterActivity.this);
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).
                            getString("beltato_get_weixin_orderid_err_sdk"), PayCenterActivity.this);
                    e.printStackTrace();
                }
            }


            @Override
            public void onCancle(Object result) {
                DialogManager.getInstance().closeProgressDialog();
                ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).
                        getString("beltato_get_weixin_orderid_err_sdk"), PayCenterActivity.this);
            }

            @Override
            public void onfailure(Object result) {
                DialogManager.getInstance().closeProgressDialog();
                ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).
                        getString("beltato_get_weixin_orderid_err_sdk"), PayCenterActivity.this);
            }

            @Override
            public Object doInBackground() throws BaseException {
                return null;
            }

            @Override
            public void onPreExecute() {

            }
        };

        // 获取充值返回
        rechargeCallBack = new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                // The reply is parsed twice: Gson reads the status fields and a plain JSONObject
                // reads the Data string.
                DialogManager.getInstance().closeProgressDialog();
                String jsonResult = (String) result;
                com.beltato.log.LogUtil.d("csl_resultPay", "recharge成功:" + jsonResult);
                try {
                    JSONObject object = new JSONObject(jsonResult);
                    UCResultWrapper resultWrapper = new Gson().fromJson(jsonResult,
                            UCResultWrapper.class);
                    if (resultWrapper.getErrorCode() == 0 && resultWrapper.getSuccess()) {
                        JSONObject payObject = null;
                        // Empty Data leaves payObject null, so the WeChat and Alipay branches
                        // below throw and end in the catch with the failure toast.
                        if (!TextUtils.isEmpty(object.getString("Data")))
                            payObject = new JSONObject(object.getString("Data"));
                        // A zero total means the voucher, or vouchers covering a coin payment,
                        // paid everything, so success is reported without any payment SDK.
                        if (totalPrice == 0) {
                            if (PayManager.getInstance().getCallback() != null && !isKPCoinPay)
                                PayManager.getInstance().getCallback().onPaySuccess();
                            mPayOrder.setPaytype("voucher");
                            PayNavigator.navigateToPaySuccess(PayCenterActivity.this, mPayOrder,
                                    mPayOrder.getOrderid(), isKPCoinPay);
                            finish();
                            return;
                        }
                        // The checked button decides the next step: WeChat data goes to the
                        // plugin, a coin payment is already complete, Alipay data goes to the SDK.
                        if (btWeiXin.isChecked()) {
                            payToWeiXin(payObject.getString("WechatData"));
                        } else if (btCoin.isChecked()) {
                            if (PayManager.getInstance().getCallback() != null && !isKPCoinPay)
                                PayManager.getInstance().getCallback().onPaySuccess();

                            mPayOrder.setPaytype("kpcoin");
                            PayNavigator.navigateToPaySuccess(PayCenterActivity.this, mPayOrder,
                                    mPayOrder.getOrderid(), isKPCoinPay);
                            finish();
                        }  else if (btAlipay.isChecked()) {
                            payToAlipay(payObject.getString("PayData"));
                        } else if (btBank.isChecked()) {
                        } else if (btWeiXinH5.isChecked()) {
                        }
                    } else {
                        //恢复支付方式
                        if (totalPrice == 0) {
                            PAY_TYPE_VALUE = PAY_TYPE_VALUE_LAST;
                        }
                        if (!TextUtils.isEmpty(resultWrapper.getErrorMessage())) {
                            ToastUtil.showToast(resultWrapper.getErrorMessage(), PayCenterActivity.this);
                        } else {
                            ToastUtil.showToast(
                                    ReflectResource.getInstance(PayCenterActivity.this).getString(
                                            "beltato_pay_fail"), PayCenterActivity.this);
                        }
                    }
                } catch (Exception e) {
                    //恢复支付方式
                    if (totalPrice == 0) {
                        PAY_TYPE_VALUE = PAY_TYPE_VALUE_LAST;
                    }
                    ToastUtil.showToast(
                            ReflectResource.getInstance(PayCenterActivity.this).getString(
                                    "beltato_pay_fail"), PayCenterActivity.this);
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancle(Object result) {
                DialogManager.getInstance().closeProgressDialog();
                ToastUtil.showToast(
                        ReflectResource.getInstance(PayCenterActivity.this).getString(
                                "beltato_pay_fail"), PayCenterActivity.this);
                LogUtil.d("csl_resultPay", "取消支付:" + result);
            }

            @Override
            public void onfailure(Object result) {
                DialogManager.getInstance().closeProgressDialog();
                ToastUtil.showToast(
                        ReflectResource.getInstance(PayCenterActivity.this).getString(
                                "beltato_pay_fail"), PayCenterActivity.this);
                LogUtil.d("csl_resultPay", "支付失败:" + result);
            }

            @Override
            public Object doInBackground() throws BaseException {
                return null;
            }

            @Override
            public void onPreExecute() {

            }
        };

        getKPCoinNumberCallBack = new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                // Success needs ErrorCode 0 and Success true; Coin is read as a string from Data.
                try {
                    JSONObject jsonObject = new JSONObject((String) result);
                    boolean success = jsonObject.getBoolean("Success");
                    if (jsonObject.getInt("ErrorCode") == 0 && success) {
                        JSONObject jsonData = jsonObject.getJSONObject("Data");
                        String c = jsonData.getString("Coin");
                        try {
                            // If the coin text does not parse, coinNum keeps its previous value
                            // while the label still shows the raw text.
                            coinNum = Float.parseFloat(c); // 靠谱币余额
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Landscape shows the balance inside the coin button text; portrait wraps
                        // it in brackets in its own label.
                        if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
                            setKPCoinNumber("  余额￥" + c);
                        } else {
                            setKPCoinNumber("  (余额￥" + c + ")");
                        }
                        isKPCoinNumberLoadSuccess = true;
                    } else {
                        isKPCoinNumberLoadSuccess = false;
                        setKPCoinNumber("");
                    }
                } catch (JSONException e) {
                    isKPCoinNumberLoadSuccess = false;
                    e.printStackTrace();
                    LogUtil.e(e.getMessage());
                }
            }

            @Override
            public void onCancle(Object result) {
                isKPCoinNumberLoadSuccess = false;
                setKPCoinNumber("");
            }

            @Override
            public void onfailure(Object result) {
                isKPCoinNumberLoadSuccess = false;
                setKPCoinNumber("");
            }

            @Override
            public Object doInBackground() throws BaseException {
                return null;
            }

            @Override
            public void onPreExecute() {

            }
        };
    }

    /**
     * Coin balance, 0 until getKPCoinNumberCallBack succeeds; pay compares the payable total
     * against it.
     */
    private float coinNum = 0; //现有靠谱币

    //获取靠谱币余额
    private void getKPCoinNum() {
        // Cancels an unfinished balance request before sending a new request "68" with the user
        // id; the reply goes to getKPCoinNumberCallBack.
        if (getKPCoinNumberTask != null && getKPCoinNumberTask.getStatus() != AsyncTask.Status.FINISHED) {
            getKPCoinNumberTask.cancelRequest();
        }
        LogUtil.d("csl_getPoint", "开始获取靠谱币余额");
        List<BasicNameValuePair> getKPCoinNumberTaskData = new ArrayList<BasicNameValuePair>();
        getKPCoinNumberTaskData.add(new BasicNameValuePair("Ucid", UserUtil.getLoginResult().getUcuid()
                + ""));
        getKPCoinNumberTaskData.add(new BasicNameValuePair("Logintype", "3"));
        getKPCoinNumberTask = new HttpRequestTask(getKPCoinNumberTaskData,
                getKPCoinNumberCallBack, PayCenterActivity.this, "68", true);
        getKPCoinNumberTask.execute();
    }


    /**
     * 微信支付
     */
    private void payToWeiXin(String weChatData) {
        // Sends a payment start event with the same currency and proportion defaults as
        // gotoPayWeb.
        String currencyName = mPaySetting.getCurrencyname();
        if (currencyName == null) {
            currencyName = "金币";
        }
        Double proportion = mPaySetting.getProportion();
        if (proportion == null) {
            proportion = 10.0;
        }
        ReYunUtil.setPaymentStart(mPayOrder.getOrderid(), "weixin", "CNY",
                (float) mPayOrder.getAmount(), (float) (mPayOrder.getAmount() * proportion), currencyName);
        // 从支付参数中取出微信平台订单号（mhtOrderNo）
        mPayOrder.setOrderid(getWeiXinOrderID(weChatData));
        // Replaces the stored order id with the mhtOrderNo taken from the pay data; the plugin
        // reports the result to onIpaynowTransResult because this activity is registered as its
        // receiver.
        WechatPayPlugin.getInstance().setCallResultReceiver(this).pay(weChatData);
    }

    /**
     * 通过请求参数获取微信平台的订单号（orderID）
     *
     * @param weChatData 请求支付参数
     */
    private String getWeiXinOrderID(String weChatData) {
        if (weChatData == null) {
            return "";
        }
        // Splits the query-style data on "&" and returns the first field holding "mhtOrderNo="
        // with that prefix removed; "a=1&mhtOrderNo=X9&b=2" gives "X9", and null or no match gives
        // "".
        String[] params = weChatData.split("&");
        for (String item : params) {
            if (item.contains("mhtOrderNo=")) {
                return item.replace("mhtOrderNo=", "");
            }
        }
        return "";
    }

    /**
     * 支付宝
     *
     * @param data
     */
    private void payToAlipay(String data) {
        String currencyName = mPaySetting.getCurrencyname();
        if (currencyName == null) {
            currencyName = "金币";
        }
        Double proportion = mPaySetting.getProportion();
        if (proportion == null) {
            proportion = 10.0;
        }
        ReYunUtil.setPaymentStart(mPayOrder.getOrderid() + "", "alipay", "CNY",
                (float) mPayOrder.getAmount(), (float) (mPayOrder.getAmount() * proportion), currencyName);
        final String orderInfo;
        try {
            // If decodeUC throws, no thread starts and the order failure toast shows. The caller
            // has already closed the progress dialog.
            orderInfo = DesUtil.decodeUC(data);
            // PayTask.pay blocks until the user finishes, so it runs on a new thread and posts the
            // raw result to mHandler for main-thread handling.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(PayCenterActivity.this);
                    String version = alipay.getVersion();
                    System.out.println("alipay version: " + version);
                    String result = alipay.pay(orderInfo, true);
                    Message msg = new Message();
                    msg.what = ALIPAY_SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            // 在子线程中发起支付
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).
                    getString("beltato_get_alipay_orderid_err_sdk"), PayCenterActivity.this);
        }
    }

    /**
     * 取消支付
     */
    private void cancelPay() {
        CLog.d("cancel", "调用取消支付界面");
        // The exit prompt warns about losing the discount only when a voucher is selected.
        ExitConfirmDialog exitConfirmDialog = ExitConfirmDialog.create(this);
        exitConfirmDialog.setMessage(vouchersResult != null ? "支付尚未完成，是否放弃本次优惠?" : "");
        exitConfirmDialog.setExitListener(new ExitConfirmDialog.ExitListener() {

            @Override
            public void onExit() {
                // Leaving reports a cancel to the game for game orders only, then closes the
                // screen.
                if (PayManager.getInstance().getCallback() != null && !isKPCoinPay)
                    PayManager.getInstance().getCallback().onPayCancel();
                finish();
            }
        });
        exitConfirmDialog.customShow();
    }

    /**
     * 弹出提示
     *
     * @param view
     */
    private void showPopUp(View view) {
        LinearLayout layout = new LinearLayout(this);
        layout.setBackgroundColor(Color.GRAY);
        TextView text = new TextView(this);
        text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        text.setText("I'm a pop -----------------------------!");
        text.setTextColor(Color.WHITE);
        layout.addView(text);

        PopupWindow popUp = new PopupWindow(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popUp.setContentView(layout);
        popUp.setFocusable(false);
        popUp.setOutsideTouchable(false);
        popUp.setBackgroundDrawable(new BitmapDrawable());

        int location[] = new int[2];
        view.getLocationOnScreen(location);

        popUp.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - popUp.getHeight());
        popUp.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through the same exit confirmation as the back button in the
        // layout.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            CLog.d("payback", "支付界面返回事件");
            cancelPay();
            return true; //拦截返回按钮键的处理
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存游戏订单号，供界面重建时恢复
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CLog.d("pay_order", "触发横竖屏切换:");
        // Saves the game order id that initData restores after recreation, for example after a
        // rotation.
        outState.putString("gameOrderID", cpOrderId);
    }

    /*
    * 微信支付结果回调
    *
    * */
    @Override
    public void onIpaynowTransResult(ResponseParams responseParams) {
        // A null result is ignored and the screen stays open.
        if (responseParams == null) {
            LogUtil.i("微信回调responseParams对象为空！");
            return;
        }
        String respCode = responseParams.respCode;
        String errorCode = responseParams.errorCode;
        String respMsg = responseParams.respMsg;
        CLog.d("pay_order", "onIpaynowResult, cporderID:" + cpOrderId + "; kporder:" + mPayOrder.getOrderid());
        //00：交易成功     01：交易失败      02：交易取消    03:交易未知
        if (respCode.equals("00")) {
            // Success mirrors the Alipay path: tag the channel, open the success screen, finish,
            // then notify the game or refresh the coin display.
            mPayOrder.setPaytype("wechat");
            //回调支付成功
            PayNavigator.navigateToPaySuccess(PayCenterActivity.this, mPayOrder, mPayOrder.getOrderid(), isKPCoinPay);
            finish();
            if (PayManager.getInstance().getCallback() != null && !isKPCoinPay)
                PayManager.getInstance().getCallback().onPaySuccess();

            if (isKPCoinPay) {
                DialogManager.getInstance().refreshAccountCenterDialogKPCoin();
            }
            LogUtil.out("微信交易状态:支付成功");

        } else if (respCode.equals("02")) {
            finish();
            if (PayManager.getInstance().getCallback() != null && !isKPCoinPay)
                PayManager.getInstance().getCallback().onPayCancel();
            LogUtil.out("微信交易状态:退出支付");

        } else if (respCode.equals("01")) {
            finish();
            if (PayManager.getInstance().getCallback() != null && !isKPCoinPay)
                PayManager.getInstance().getCallback().onPayFailed();
            System.out.println("微信交易状态:失败" + " , 错误码:  " + errorCode + "原因:" + respMsg);
            LogUtil.out("微信交易状态:失败" + " , 错误码:  " + errorCode + "原因:" + respMsg);

        } else if (respCode.equals("03")) {
            finish();
            if (PayManager.getInstance().getCallback() != null && !isKPCoinPay)
                PayManager.getInstance().getCallback().onPayFailed();
            LogUtil.out("微信交易状态:未知" + " , 错误码:  " + errorCode + "原因:" + respMsg);
        } else {
            // Any unlisted code closes the screen and reports failure for game purchases.
            finish();
            if (PayManager.getInstance().getCallback() != null && !isKPCoinPay) {
                PayManager.getInstance().getCallback().onPayFailed();
            }
        }
    }

    private double getVouchersPay(VouchersResult vouchersResult) {
        // Returns the yuan amount the voucher covers, using the same rules onActivityResult uses
        // for the labels.
        double countCoin = 0; //代金卷抵消的钱
        // Discount voucher: saving is amount minus rate times amount, capped when mostdiscount is
        // non-zero; amount 100, rate 0.8, cap 10 gives 20, then 10.
        if (vouchersResult.getVouchertype() == 1) {
            BigDecimal orderAmount = new BigDecimal(mPayOrder.getAmount());
            BigDecimal discountedPrice = new BigDecimal(Double.valueOf(vouchersResult.getResidual()).doubleValue() * mPayOrder.getAmount());
            countCoin = orderAmount.subtract(discountedPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

            double mostdiscount = Double.valueOf(vouchersResult.getMostdiscount());
            if (countCoin >= mostdiscount && mostdiscount != 0) {
                countCoin = Double.valueOf(vouchersResult.getMostdiscount()); //符合折扣上限
            }
        } else {
            // Fixed-value voucher covers the smaller of its residual and the amount: residual 30
            // on amount 20 gives 20, residual 5 gives 5.
            if (Double.parseDouble(vouchersResult.getResidual()) >= mPayOrder.getAmount()) {// 代金卷的使用余额大等于了支付的金额:全部代金卷抵用
                countCoin = mPayOrder.getAmount();
            } else if (Double.parseDouble(vouchersResult.getResidual()) < mPayOrder.getAmount()) {
                countCoin = (Double.parseDouble(vouchersResult.getResidual()));//代金卷不足抵用
            }
        }
        return countCoin;
    }

    private void getAutoUseVoucher() {

        // Auto-apply is on unless the autouse_voucher setting is stored as false.
        boolean autoUseVoucher = KPSDKParams.getInstance(this).loadBooleanKey("autouse_voucher", true);
        if (!autoUseVoucher) {
            return;
        }
        HomeDataLoader.loadLargestVoucher(PayCenterActivity.this, mPayOrder.getAmount() + "", 1, 50, "1",
                new LargestVoucherCallback(this, mPayOrder.getAmount()) {
                    @Override
                    public void onGetFail() {
                    }

                    @Override
                    public void onGetLargestSuccess(VouchersResult result) {
                        CLog.d("auto_voucher", "自动使用的代金券:" + result);
                        // Nothing is applied if no voucher came back or payment has already
                        // started.
                        if (result == null || hasCallPay) {
                            //如果没获取到最大代金券，或者已经调取支付了
                            tvAutoVoucher.setVisibility(View.GONE);
                            return;
                        }
                        Intent data = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("voucher_data", result);
                        data.putExtras(bundle);
                        // Reuses the voucher-selected path of onActivityResult with result code 9,
                        // then shows the banner that onActivityResult has just hidden.
                        onActivityResult(0, 9, data);
                        tvAutoVoucher.setVisibility(View.VISIBLE);
                    }

                });
    }

    private void getUseVoucherNum() {
        // Shows the spinner and keeps the callback in a field so onClick and onDestroy can stop
        // it.
        setLoadUseVoucherStatus();
        getVoucherNumListener = new VoucherNumCallback(this) {

            @Override
            public void onGetFail() {
                tvVoucher.setVisibility(View.GONE);
                imgVoucherLoading.setVisibility(View.GONE);
            }

            @Override
            public void onGetSuccess(String useNumber) {
                // A count reply never overwrites a label that already says a voucher is selected.
                if (!tvVoucher.getText().toString().contains("已选")) {
                    setVoucherCode(useNumber + "张可用");
                }
            }

        };
        // An empty amount is sent when no order is present.
        HomeDataLoader.loadVoucherNum(this, mPayOrder != null ? mPayOrder.getAmount() + "" : "", getVoucherNumListener);
    }

    private void setLoadUseVoucherStatus() {
        tvVoucher.setVisibility(View.GONE);
        imgVoucherLoading.setVisibility(View.VISIBLE);
        imgVoucherLoading.setImageDrawable(ReflectResource.getInstance(this).getDrawable("beltato_ani_loading_s"));
        // The cast requires "beltato_ani_loading_s" to be an animation drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) imgVoucherLoading.getDrawable();
        animationDrawable.start();
    }

    private void setVoucherCode(String useNumber) {
        // Showing the text hides the spinner, which onClick checks to decide whether to reload the
        // count.
        tvVoucher.setVisibility(View.VISIBLE);
        imgVoucherLoading.setVisibility(View.GONE);
        tvVoucher.setText(useNumber);
    }

    public void showPayViewByConfig(String[] payTypeArray, JSONObject jsonObject) {
        // Kept for createOrder's voucher-only check.
        payTypeList = payTypeArray;
        // An empty config string splits into a single empty item, for example "".split(",") gives
        // [""], so that case counts as no methods and closes the screen.
        if (payTypeArray == null || payTypeArray.length == 0 || (payTypeArray.length == 1 && payTypeArray[0].equals(""))) {
            ToastUtil.showToast("无可用支付方式，请联系客服人员！", this);
            finish();
            if (!isKPCoinPay && PayManager.getInstance().getCallback() != null)
                PayManager.getInstance().getCallback().onPayCancel();
            return;
        }
        for (String type : payTypeArray) {
            // A method shows unless the status object maps its code to 0; a missing key defaults
            // to 1, and a null status object shows every listed method.
            if (jsonObject == null || (jsonObject.optInt(type, 1) != 0)) {
                // Alipay always checks itself and onCheckedChanged unchecks the rest, so it wins
                // whatever the list order; the others check only when no higher method is checked,
                // and among the WeChat variants the last one listed ends up checked.
                if (type.equals(PayType.TYPE_ALIPAY)) {
                    lyAlipay.setVisibility(View.VISIBLE);
                    btAlipay.setChecked(true); // 判断显示支付方式
                } else if (type.equals(PayType.TYPE_BANK_CARD)) {
                    lyBank.setVisibility(View.VISIBLE);
                    if (!btAlipay.isChecked()) {
                        btBank.setChecked(true); // 判断显示支付方式
                    }
                } else if (type.equals(PayType.TYPE_WEIXIN)) {
                    lyWeiXin.setVisibility(View.VISIBLE);
                    if ((!btAlipay.isChecked()) && (!btBank.isChecked())) {
                        btWeiXin.setChecked(true); // 判断显示支付方式
                    }
                } else if (type.equals(PayType.TYPE_WEIXIN_H5)) {
                    lyWeiXinH5.setVisibility(View.VISIBLE);
                    if ((!btAlipay.isChecked()) && (!btBank.isChecked())) {
                        btWeiXinH5.setChecked(true); // 判断显示支付方式
                    }
                }else if (type.equals(PayType.TYPE_WEIXIN_XZH5)) {
                    lyWeiXinXZH5.setVisibility(View.VISIBLE);
                    if ((!btAlipay.isChecked()) && (!btBank.isChecked())) {
                        btWeiXinXZH5.setChecked(true); // 判断显示支付方式
                    }
                } else if (type.equals(PayType.TYPE_KP_COIN)) {
                    lyCoin.setVisibility(View.VISIBLE);
                    if ((!btAlipay.isChecked()) && (!btBank.isChecked())
                            && (!btWeiXin.isChecked()) && (!btWeiXinH5.isChecked())  && (!btWeiXinXZH5.isChecked())) {
                        btCoin.setChecked(true); // 判断显示支付方式
                    }
                } else if (type.equals(PayType.TYPE_VOUCHERS)) {
                    // Vouchers add the voucher row rather than a payment row.
                    tvVoucherTitle.setVisibility(View.VISIBLE);
                    lyVoucher.setVisibility(View.VISIBLE);

                } else {
                    if (type.equals(PayType.TYPE_ALIPAY_CODE)) {
                        lyAlipayCode.setVisibility(View.VISIBLE);
                        if (!btAlipay.isChecked() && !btBank.isChecked() && !btWeiXin.isChecked() && !btWeiXinH5.isChecked() && !btWeiXinXZH5.isChecked()&& !btCoin.isChecked()) {
                            btnAlipayCode.setChecked(true);
                        }
                    }
                    if (type.equals(PayType.TYPE_WEIXIN_CODE)) {
                        lyWeiXinCode.setVisibility(View.VISIBLE);
                        if (!btAlipay.isChecked() && !btBank.isChecked() && !btWeiXin.isChecked() && !btWeiXinH5.isChecked()&& !btWeiXinXZH5.isChecked() && !btCoin.isChecked() && !btnAlipayCode.isChecked()) {
                            btnWeiXinCode.setChecked(true);
                        }
                    }
                }
            }
        }
        // When vouchers are the only method the method title is hidden, and in landscape the
        // method area too.
        if (payTypeArray.length == 1 && payTypeArray[0].equals(PayType.TYPE_VOUCHERS)) {
            lyPayTitle.setVisibility(View.GONE);
            // 如果是横屏的时候,则隐藏title部分
            if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
                lyLandPay.setVisibility(View.GONE);
            }
        }

    }

    public void showWeiXinInitDialog() {
        // The download link comes from the wx_download setting; a missing link or an intent that
        // cannot open throws, is caught, and the dialog still closes.
        AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(this);
        mDialogBuilder.setMessage("请安装微信客户端");
        mDialogBuilder.setTitle("提示");
        mDialogBuilder.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    String downLoadUrl = KPSDKParams.getInstance(PayCenterActivity.this)
                            .loadKey("wx_download");
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_VIEW);
                    it.setData(Uri.parse(downLoadUrl));
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        mDialogBuilder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mDialogBuilder.create().show();
    }

    private void setKPCoinNumber(String numberStr) {
        // Empty text restores the plain coin label: the button text in landscape, the separate
        // label in portrait.
        if (TextUtils.isEmpty(numberStr)) {
            if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
                btCoin.setText("靠谱币支付");
            } else {
                tvKPCoinNumber.setText("");
            }
            return;
        }
        if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
            // Index 5 is the newline after the five-character label, so only the newline and the
            // balance are styled grey at 70 percent size.
            SpannableStringBuilder spans = new SpannableStringBuilder("靠谱币支付\n" + numberStr);
            spans.setSpan(new ForegroundColorSpan(Color.parseColor("#89000000")), 5, spans.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);// 字体颜色
            spans.setSpan(new RelativeSizeSpan(0.7f), 5, spans.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体大小
            btCoin.setText(spans);
        } else {
            SpannableStringBuilder spans = new SpannableStringBuilder(numberStr);
            spans.setSpan(new ForegroundColorSpan(Color.parseColor("#89000000")), 0, spans.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);// 字体颜色
            spans.setSpan(new RelativeSizeSpan(0.7f), 0, spans.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 字体大小
            tvKPCoinNumber.setText(spans);
        }
    }


    private void getPayConfig() {
        // The reply closes the progress dialog; a failed code check just returns, while a bad
        // signature, a non-1 code or any exception closes the screen and reports a cancel for game
        // orders.
        getPayConfigCallBack = new PayConfigCallback(this) {
            @Override
            public void onSuccess(String result) {
                DialogManager.getInstance().closeProgressDialog();
                try {
                    ResultWrapper resultWrapper = new Gson().fromJson(result, ResultWrapper.class);
                    if (!CheckUtil.checkCode(resultWrapper, PayCenterActivity.this)) {
                        return;
                    }

                    if (!HttpToolkit.checkSign(resultWrapper, PayCenterActivity.this)) {
                        ToastUtil.showToast(ReflectResource.getInstance(PayCenterActivity.this).getString(
                                "beltato_msg_data_check_err"), PayCenterActivity.this);
                        finish();
                        if (!isKPCoinPay && PayManager.getInstance().getCallback() != null)
                            PayManager.getInstance().getCallback().onPayCancel();
                        return;
                    }
                    if (resultWrapper.getCode() == 1) {//成功
                        JSONObject viewObj = new JSONObject(result);
                        // The data field is DES-encoded; getString for buyaccount and payaccount
                        // throws when either is missing, which ends in the catch and closes the
                        // screen.
                        JSONObject jsonData = new JSONObject(DesUtil.decode(viewObj.getString("data")));
                        buyAccount = jsonData.getString("buyaccount");
                        payAccount = jsonData.getString("payaccount");
                        JSONObject phoneStatusObj = null;
                        // The status object that can hide methods is read from vmstatus or
                        // phonestatus depending on isTianTianOrBeltaTo.
                        if (TelephoneUtil.isTianTianOrBeltaTo(PayCenterActivity.this)) {//msg=vmstatus
                            phoneStatusObj = jsonData.optJSONObject("vmstatus");
                        } else {//msg=phonestatus
                            phoneStatusObj = jsonData.optJSONObject("phonestatus");
                        }
                        if (isKPCoinPay) {//靠谱币购买
                            // Coin purchases read the pay list and game orders the buy list;
                            // spaces are removed first, so "a, b" splits into a and b.
                            String showMsg = jsonData.getString("pay").replaceAll(" ", "");
                            String[] showItem = showMsg.split(",");
                            // 显示支付方式
                            showPayViewByConfig(showItem, phoneStatusObj);
                        } else {//普通游戏游戏购买
                            String showMsg = jsonData.getString("buy").replaceAll(" ", "");
                            String[] showItem = showMsg.split(",");
                            // 显示支付方式
                            showPayViewByConfig(showItem, phoneStatusObj);
                        }
                        // Voucher loading waits until showPayViewByConfig has shown the voucher
                        // row.
                        if (lyVoucher.getVisibility() == View.VISIBLE) {
                            getUseVoucherNum();
                            getAutoUseVoucher(); // 自动使用代金券
                        }
                        // Game orders fetch the coin balance up front so the coin check in pay has
                        // a value.
                        if (!isKPCoinPay && !isKPCoinNumberLoadSuccess) {
                            getKPCoinNum();
                        }
                    } else {
                        //失败
                        if (TextUtils.isEmpty(resultWrapper.getMsg())) {
                            ToastUtil.showToast("支付失败，请返回重新尝试！", PayCenterActivity.this);
                        } else {
                            ToastUtil.showToast(resultWrapper.getMsg(), PayCenterActivity.this);
                        }
                        finish();
                        if (!isKPCoinPay && PayManager.getInstance().getCallback() != null)
                            PayManager.getInstance().getCallback().onPayCancel();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast("支付失败，请返回重新尝试！", PayCenterActivity.this);
                    finish();
                    if (!isKPCoinPay && PayManager.getInstance().getCallback() != null)
                        PayManager.getInstance().getCallback().onPayCancel();
                }
            }

            @Override
            public void onfailure(Object result) {
                DialogManager.getInstance().closeProgressDialog();
                ToastUtil.showToast("支付失败，请返回重新尝试！",
                        PayCenterActivity.this);
                finish();
                if (!isKPCoinPay && PayManager.getInstance().getCallback() != null)
                    PayManager.getInstance().getCallback().onPayCancel();
            }
        };
        HomeDataLoader.loadPayConfig(PayCenterActivity.this, getPayConfigCallBack);
    }


}
