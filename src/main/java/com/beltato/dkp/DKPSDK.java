/*
 * A singleton that the plug-in's DKP* parts call, which maps the host's calls onto the pay module.
 * Login shows a dialog, installs a LoginCheckCallback with CallbackManager and runs LoginTask; pay
 * builds a PayOrder and PaySetting, installs a PayListener with PayManager that reports back with
 * the captured orderId, and starts PayCenterActivity. The fields hold shared state: the activity
 * from onCreate or login (which getAddictInfo needs), the server and role names from
 * setUserGameRole (which pay copies into orders), the float button and the logout callback.
 * setUserGameRole must come before pay, or the order's role and server are null, and release
 * clears the callbacks and the activity.
 */
package com.beltato.dkp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.callback.KPExitCallBack;
import com.beltato.supersdk.callback.KPGetAddictInfoListener;
import com.beltato.supersdk.callback.KPLoginCallBack;
import com.beltato.supersdk.callback.KPLogoutCallBack;
import com.beltato.supersdk.callback.KPPayCallBack;
import com.beltato.supersdk.model.params.PayParams;
import com.beltato.supersdk.utils.DesUtil;
import com.beltato.supersdk.utils.ScreenUtils;
import com.beltato.supersdk.utils.ToastUtil;
import com.beltato.supersdk.utils.resloader.ReflectResource;
import com.zalrezo.pay.activity.AntiAddictionWebActivity;
import com.zalrezo.pay.activity.HomeDialog;
import com.zalrezo.pay.activity.PayCenterActivity;
import com.zalrezo.pay.callback.ExitAdvertCallback;
import com.zalrezo.pay.callback.HomeDataLoader;
import com.zalrezo.pay.callback.LoginCheckCallback;
import com.zalrezo.pay.callback.PayListener;
import com.zalrezo.pay.callback.TaggedHttpCallback;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.dialog.common.ExitConfirmDialog;
import com.zalrezo.pay.main.BeltatoMainPay;
import com.zalrezo.pay.manager.AccountManager;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.manager.SdkStateManager;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.PaySetting;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.model.response.UCLoginResult;
import com.zalrezo.pay.request.LoginTask;
import com.zalrezo.pay.util.UserUtil;
import com.zalrezo.pay.widget.carousel.CarouselView;

import org.json.JSONObject;

import java.util.List;

/**
 * The channel plug-in's facade: joins the DKP* adapters to the pay module.
 */
public class DKPSDK {
    /**
     * Created eagerly; every DKP* part that calls getInstance shares these fields.
     */
    private static final DKPSDK instance = new DKPSDK();
    /** The game's activity: getAddictInfo gets no context of its own. */
    private Activity activity;
    /**
     * Only one logout callback is held; registering again replaces it.
     */
    private KPLogoutCallBack logoutCallBack;
    /**
     * Null until setUserGameRole runs; pay copies it into each order.
     */
    private String serverName;
    private String roleName;
    /**
     * The button currently added to a game activity, or null when none is shown.
     */
    private View floatButton;

    public static DKPSDK getInstance() {
        return instance;
    }

    public void auth(Context context, KPAuthCallBack callBack) {
        // Exactly one of the two callbacks runs, chosen by whether the pay module initialised.
        if (BeltatoMainPay.init(context)) {
            callBack.onAuthSuccess();
        } else {
            callBack.onAuthFailed();
        }
    }

    /** Shows the guide to the float button once; that it was shown is stored. */
    public void showGuide(Context context) {
        // The flag lives in private preferences named dkp_sdk, so it persists after the app
        // restarts.
        SharedPreferences prefs = context.getSharedPreferences("dkp_sdk", Context.MODE_PRIVATE);
        if (prefs.getBoolean("guide_shown", false)) {
            return;
        }
        ReflectResource res = ReflectResource.getInstance(context);
        new AlertDialog.Builder(context).setTitle(res.getString("dkp_guide_title"))
                .setMessage(res.getString("dkp_guide_text")).setPositiveButton(res.getString("dkp_ok"), null).show();
        // The flag is written right after show(), so the guide appears at most once while these
        // preferences are kept.
        prefs.edit().putBoolean("guide_shown", true).apply();
    }

    /** Puts one float button on the game's activity; a tap opens the home dialog. */
    public void showFloatView(Context context) {
        // The same activity with the button still attached needs nothing; a different activity or
        // a detached button gets a new button.
        if (floatButton != null && floatButton.getContext() == context && floatButton.getParent() != null) {
            return;
        }
        // The old button is removed first, so at most one button is ever attached.
        closeFloatView(context);
        // The context must be an Activity; anything else fails this cast.
        final Activity game = (Activity) context;
        floatButton = ReflectResource.getInstance(game).getLayoutView("dkp_float_button");
        floatButton.setOnClickListener(v -> new HomeDialog(game).show());
        // The button is a 48dp square, 96px at density 2, placed at the start edge and centred
        // vertically.
        int size = ScreenUtils.dip2px(game, 48);
        game.addContentView(floatButton, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        // The pay module's state manager gets the same view so that it can reach the button.
        SdkStateManager.getInstance().setFloatView(floatButton);
    }

    public void closeFloatView(Context context) {
        // The button is detached only when it has a parent, but the field and the manager are
        // cleared in every case.
        if (floatButton != null && floatButton.getParent() != null) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
        }
        floatButton = null;
        SdkStateManager.getInstance().setFloatView(null);
    }

    /** Keeps the server and role names for the pay orders. */
    public void setUserGameRole(Context context, String serverName, String roleName, String roleId, int roleLevel) {
        // Later pay calls read these values; each call overwrites the previous ones.
        this.serverName = serverName;
        this.roleName = roleName;
    }

    /**
     * Shows the login dialog (account pre-filled, password) that checks them with LoginTask. The
     * host hears of the user on success, or of the last failure when the user closes the dialog.
     */
    public void login(final Activity activity, final KPLoginCallBack callBack) {
        // The activity is kept so that getAddictInfo, which takes no context, can use it.
        this.activity = activity;
        final ReflectResource res = ReflectResource.getInstance(activity);
        View view = res.getLayoutView("dkp_login_dialog");
        final EditText account = (EditText) res.getWidgetView(view, "dkp_login_account");
        final EditText password = (EditText) res.getWidgetView(view, "dkp_login_password");
        // The account field is pre-filled with the account that AccountManager has stored.
        account.setText(AccountManager.getInstance().getAccount(activity));
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle(res.getString("dkp_login_title"));
        dialog.setContentView(view);
        // A one-element array lets both lambdas change the message; it starts as the "cancelled"
        // text, so closing before any attempt reports that.
        final String[] lastError = {res.getString("dkp_login_cancelled")};
        // Only a cancel (back or a touch outside) reports failure; the dismiss() on success does
        // not fire this listener, so a success is never also reported as a failure.
        dialog.setOnCancelListener(d -> callBack.onLoginFailed(lastError[0]));
        res.getWidgetView(view, "dkp_login_submit").setOnClickListener(v -> {
            // Each submit installs a new check callback, replacing the previous one, before
            // LoginTask runs.
            CallbackManager.getInstance().setLoginCheckCallback(new LoginCheckCallback() {
                @Override
                public void onCheckSuccess() {
                    dialog.dismiss();
                    // The stored account is refreshed before the user is read from UserUtil and
                    // passed to the host.
                    AccountManager.getInstance().refresh(activity);
                    UCLoginResult user = UserUtil.getLoginResult();
                    callBack.onLoginSuccess(user.getUcuid(), user.getUcusername());
                }

                @Override
                public void onCheckFailed(String msg) {
                    // An empty message is replaced with a generic one; the text is kept so that a
                    // later cancel reports it.
                    lastError[0] = TextUtils.isEmpty(msg) ? res.getString("dkp_login_failed") : msg;
                    ToastUtil.showToast(lastError[0], activity);
                }
            });
            // The account is trimmed but the password is sent as typed.
            new LoginTask(activity).login(account.getText().toString().trim(), password.getText().toString());
        });
        dialog.show();
    }

    public boolean isLogged(Context context) {
        // The context is ignored; the answer is the same as isLogin().
        return isLogin();
    }

    public boolean isLogin() {
        // The user counts as logged in exactly when UserUtil holds a login result.
        return UserUtil.getLoginResult() != null;
    }

    public void logoutAccount(Context context) {
        // Both results are cleared, so isLogin() is false from here on; the host is told only if
        // it registered a callback.
        UserUtil.setLoginResult(null);
        UserUtil.setUcUserInfoResult(null);
        if (logoutCallBack != null) {
            logoutCallBack.onLogout();
        }
    }

    public void registerLogoutCallBack(KPLogoutCallBack callBack) {
        logoutCallBack = callBack;
    }

    /** Keeps the game's activity and sets the pay module up for it. */
    public void onCreate(Activity activity) {
        this.activity = activity;
        // Unlike auth, this ignores init's result.
        BeltatoMainPay.init(activity);
    }

    /** Loads the exit adverts, then asks whether to leave; the host hears of a confirmed exit. */
    public void exit(final Activity activity, final KPExitCallBack callBack) {
        // The dialog is built only inside onResult, so it appears after the adverts request has
        // answered.
        HomeDataLoader.loadAdverts(activity, ExitAdvertCallback.ADVERT_EXIT, new ExitAdvertCallback(activity) {
            @Override
            public void onResult(List<String> pics, final List<String> urls) {
                ExitConfirmDialog dialog = ExitConfirmDialog.create(activity);
                dialog.setMessage(ReflectResource.getInstance(activity).getString("dkp_exit_message"));
                // A confirmed exit is forwarded to the host's onExit.
                dialog.setExitListener(callBack::onExit);
                // The carousel is added only when there are pictures; a tap's position indexes
                // urls, so the two lists must line up.
                if (pics != null && !pics.isEmpty()) {
                    CarouselView adverts = new CarouselView(activity, null);
                    adverts.setData(pics);
                    adverts.setOnItemClickListener(position -> DialogManager.getInstance().showAdvertWebDialog(activity, urls.get(position), ""));
                    // The carousel fills the width and is 120dp tall.
                    adverts.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(activity, 120)));
                    dialog.setExtraView(adverts);
                }
                dialog.customShow();
            }
        });
    }

    /**
     * Asks the platform server for the user's anti-addiction state and hands it to the listener;
     * a user who is not verified also gets the anti-addiction page.
     */
    public void getAddictInfo(final KPGetAddictInfoListener listener) {
        // A local copy keeps the activity from call time for the callback, even if release()
        // clears the field meanwhile.
        final Activity game = activity;
        if (game == null || !isLogin()) {
            // With no activity the strings cannot be resolved, so an empty message is sent.
            listener.onFailed(game == null ? "" : ReflectResource.getInstance(game).getString("dkp_not_logged_in"));
            return;
        }
        HomeDataLoader.request(game, "dkp.addict", new TaggedHttpCallback(game, "addict") {
            @Override
            public void onSuccess(ResultWrapper ret) {
                // Any code other than 1 goes through onFailure, so the listener hears of every
                // failure by the same path.
                if (ret.getCode() != 1) {
                    onFailure(ret.getMsg());
                    return;
                }
                try {
                    // The data is decoded with DesUtil and then parsed; a missing verified key
                    // reads as false and a missing age as 0.
                    JSONObject info = new JSONObject(DesUtil.decode(ret.getData().toString()));
                    boolean verified = info.optBoolean("verified");
                    // The listener hears the result first; an unverified user then also gets the
                    // anti-addiction page.
                    listener.onResult(verified, info.optInt("age"));
                    if (!verified) {
                        game.startActivity(new Intent(game, AntiAddictionWebActivity.class));
                    }
                } catch (Exception e) {
                    // Decode or parse errors become failures; a null message arrives as "null"
                    // through String.valueOf.
                    onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(Object obj) {
                listener.onFailed(String.valueOf(obj));
            }
        });
    }

    /** Removes the float button and drops the host's callbacks and the game's activity. */
    public void release() {
        // The float button is closed while the activity is still set; closeFloatView does not use
        // its context.
        closeFloatView(activity);
        CallbackManager.getInstance().setLoginCheckCallback(null);
        PayManager.getInstance().setPayCallback(null);
        logoutCallBack = null;
        activity = null;
    }

    /** Opens the pay centre on the order that payParams make; its result reaches callBack. */
    public void pay(Activity activity, PayParams payParams, final KPPayCallBack callBack) {
        final String orderId = payParams.orderId;
        // Without a login the user sees a toast and the host gets failure with the same orderId;
        // no activity starts.
        if (!isLogin()) {
            ToastUtil.showToast(ReflectResource.getInstance(activity).getString("dkp_not_logged_in"), activity);
            callBack.onPayFailed(orderId);
            return;
        }
        PayOrder order = new PayOrder();
        order.setOrderid(orderId);
        order.setAmount(payParams.price);
        order.setGamename(PayConstants.GAME_NAME);
        order.setRolename(roleName);
        order.setGameserver(serverName);
        PaySetting setting = new PaySetting();
        // Coins apply only when coinName is non-empty and ratio > 0; for example, coinName "gold"
        // with ratio 10 gives proportion 10 and customPrice false, while no coinName gives
        // proportion null and customPrice true.
        boolean coins = !TextUtils.isEmpty(payParams.coinName) && payParams.ratio > 0;
        setting.setCurrencyname(payParams.coinName);
        setting.setProportion(coins ? payParams.ratio : null);
        setting.setCustomPrice(!coins);
        setting.setCustomText(payParams.productName);
        // This listener replaces any earlier one, and every result carries the orderId captured
        // when pay was called.
        PayManager.getInstance().setPayCallback(new PayListener() {
            @Override
            public void onPaySuccess() {
                callBack.onPaySuccess(orderId);
            }

            @Override
            public void onPayFailed() {
                callBack.onPayFailed(orderId);
            }

            @Override
            public void onPayCancel() {
                callBack.onPayCancel(orderId);
            }
        });
        // The order and the setting travel to the pay centre as extras under pay_order_key and
        // pay_setting_key.
        activity.startActivity(new Intent(activity, PayCenterActivity.class)
                .putExtra("pay_order_key", order).putExtra("pay_setting_key", setting));
    }
}
