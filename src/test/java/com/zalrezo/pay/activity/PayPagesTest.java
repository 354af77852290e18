/*
 * Robolectric tests that open each pay-related web screen against a freshly started local platform
 * server, check the URL its WebView loaded, then drive the screen's bridge methods and check how
 * it finishes. setUp starts the server, reads the platform base URL from the manifest, logs a user
 * in and routes payment outcomes into calls. tearDown stops the server, so every test gets its own
 * server and an empty list. The helpers open an activity through its full lifecycle, parse the
 * last URL loaded into a named WebView, and build a 30-unit alipay order. Assertions compare the
 * URL with its query stripped against base plus a path, then read single query parameters.
 */
package com.zalrezo.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import com.zalrezo.pay.R;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.response.VouchersResult;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import server.PlatformServer;
import server.StubHttp;
import testutil.Loop;
import testutil.Platform;

@RunWith(RobolectricTestRunner.class)
public class PayPagesTest {
    /**
     * Payment outcomes reported during a test, in order. Tests compare its toString, such as
     * [success, cancel], so both order and duplicates matter.
     */
    private final List<String> calls = new ArrayList<>();
    private PlatformServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = Platform.start();
        // Every expected URL is built from this value, so the screens must derive their page
        // addresses from the same manifest entry for the comparisons to hold.
        base = StubHttp.manifestValue("PayPlatformUrl");
        Platform.login(RuntimeEnvironment.getApplication());
        // Sends each success or cancel the module reports into calls for this test only, because
        // the list is a fresh field per test instance.
        Platform.recordPayments(calls);
    }

    @After
    public void tearDown() {
        // The wheel test stops and then restarts the server itself, so the server is always
        // running when this stop is reached.
        server.stop();
    }

    /**
     * setClass points the caller's extras-only intent at the activity type. setup() runs create,
     * start and resume, so the page the activity loads while being created has been recorded by
     * the time this returns.
     */
    private static <T extends Activity> T open(Class<T> type, Intent extras) {
        return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static Uri page(Activity a, String webViewId) {
        // The WebView is looked up by resource name because the screens use two different ids,
        // beltato_pay_wb and kp_wheelsurf_wv. getLastLoadedUrl is Robolectric's record of the
        // latest loadUrl, and parsing it lets callers read query parameters one at a time.
        WebView wv = a.findViewById(a.getResources().getIdentifier(webViewId, "id", a.getPackageName()));
        return Uri.parse(shadowOf(wv).getLastLoadedUrl());
    }

    /**
     * A null id is allowed; the coin recharge test builds an order without an order id this way.
     */
    private static PayOrder order(String id) {
        PayOrder o = new PayOrder();
        o.setOrderid(id);
        o.setAmount(30);
        o.setPaytype("alipay");
        return o;
    }

    @Test
    public void webPayLoadsTheOrderPageAndItsBridgeReportsToTheGame() throws Exception {
        // Takes the server's second voucher and round-trips its JSON into the model, so the page's
        // ChargeData carries that voucher's VoucherAmount of 600.
        VouchersResult voucher = new Gson().fromJson(server.pay.vouchers.get(1).toString(), VouchersResult.class);
        PayWebActivity a = open(PayWebActivity.class, new Intent().putExtra("pay_type_key", PayConstants.PAY_TYPE_COIN)
                .putExtra("pay_order_key", order("P7")).putExtra("voucher_data", voucher));
        Uri url = page(a, "beltato_pay_wb");
        // Stripping the query compares only scheme, host and path. The checks below then read the
        // user id, the order id and the JSON that the activity encodes into ChargeData.
        assertEquals(base + "web/pay", url.buildUpon().clearQuery().toString());
        assertEquals("10001", url.getQueryParameter("UserID"));
        assertEquals("P7", url.getQueryParameter("OrderID"));
        JSONObject charge = new JSONObject(url.getQueryParameter("ChargeData"));
        assertEquals(0, charge.getInt("OnlinePayType"));
        assertEquals(24.0, charge.getDouble("KPCoinNumber"), 0);
        assertEquals(600.0, charge.getDouble("VoucherAmount"), 0);
        // a page of another site gets no pay bridge; the platform's pages get it back
        WebView wv = a.findViewById(R.id.beltato_pay_wb);
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://elsewhere.test/pay");
        assertNull(shadowOf(wv).getJavascriptInterface("beltato"));
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, base + "web/payresult");
        // The registered object is the activity itself, so calls from the page land on methods
        // such as onPaySuccess and returnPayCenter.
        assertEquals(a, shadowOf(wv).getJavascriptInterface("beltato"));
        // This success is the first entry of calls. returnPayCenter only sets RESULT_CANCEL and
        // finishes; it adds nothing to calls, as the final assertion shows.
        a.onPaySuccess();
        a.returnPayCenter();
        assertEquals(PayWebActivity.RESULT_CANCEL, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        // A second activity with an order but no pay type is destroyed without paying. It reports
        // cancel, which becomes the second entry of calls.
        Robolectric.buildActivity(PayWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayWebActivity.class)
                .putExtra("pay_order_key", order("P8"))).setup().destroy();
        assertEquals("[success, cancel]", calls.toString());
    }

    @Test
    public void aCoinRechargeWithoutOrderLoadsTheRechargePageAndLeavesTheGameUntold() throws Exception {
        // With a null order id, a pay account and the CARDPAY type, the activity loads the coin
        // recharge page. The type shows up as RechargeType 2 and the order amount 30 as Kpb.
        PayOrder coins = order(null);
        coins.setPayAccount("acc-1");
        ActivityController<PayWebActivity> c = Robolectric.buildActivity(PayWebActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PayWebActivity.class).putExtra("pay_type_key", PayConstants.PAY_TYPE_CARDPAY).putExtra("pay_order_key", coins)).setup();
        Uri url = page(c.get(), "beltato_pay_wb");
        // The activity is destroyed before calls is checked, so the check shows that leaving the
        // recharge page reports neither success nor cancel, unlike the P8 order in the previous
        // test.
        c.destroy();
        assertTrue(calls.isEmpty());
        assertEquals(base + "web/coinrecharge", url.buildUpon().clearQuery().toString());
        assertEquals("2", url.getQueryParameter("RechargeType"));
        assertEquals("30", url.getQueryParameter("Kpb"));
        assertEquals("acc-1", new JSONObject(url.getQueryParameter("ChargeData")).getString("OnlinePayAccount"));
    }

    @Test
    public void payResultLoadsItsPageAndGoToGameClosesThePayScreens() throws Exception {
        // This screen is opened first so the test can show that goToGame finishes it as well as
        // the result screen itself.
        RechargeSuccessActivity other = open(RechargeSuccessActivity.class, new Intent());
        PayResultWebActivity a = open(PayResultWebActivity.class, new Intent().putExtra("kp_pay_oderid", "P7")
                .putExtra("kp_pay_param", order("P7")));
        Uri url = page(a, "beltato_pay_wb");
        assertEquals(base + "web/payresult", url.buildUpon().clearQuery().toString());
        // The kp_pay_oderid extra comes back in the page URL as BusOrderID.
        assertEquals("P7", url.getQueryParameter("BusOrderID"));
        a.goToGame();
        assertTrue(a.isFinishing() && other.isFinishing());
        // The kp_pay_kpb flag switches the screen to the coin pay result page, and returnBussiness
        // finishes it.
        PayResultWebActivity coins = open(PayResultWebActivity.class, new Intent().putExtra("kp_pay_oderid", "C1").putExtra("kp_pay_kpb", true));
        assertEquals(base + "web/coinpayresult", page(coins, "beltato_pay_wb").buildUpon().clearQuery().toString());
        coins.returnBussiness();
        assertTrue(coins.isFinishing());
    }

    @Test
    public void rechargeSuccessShowsTheVoucherTipAndReturnsPaid() throws Exception {
        // When isKPCoinPay is true the voucher tip is hidden. Without the extra the tip shows, so
        // a missing flag is treated as a non-coin payment.
        RechargeSuccessActivity coins = open(RechargeSuccessActivity.class, new Intent().putExtra("isKPCoinPay", true));
        assertEquals(View.GONE, coins.findViewById(R.id.beltato_voucher_tip_ly).getVisibility());
        RechargeSuccessActivity a = open(RechargeSuccessActivity.class, new Intent());
        assertEquals(View.VISIBLE, a.findViewById(R.id.beltato_voucher_tip_ly).getVisibility());
        // The return button finishes the screen and reports exactly one success. The coin screen
        // opened above adds nothing to calls, because it was only opened.
        a.findViewById(R.id.beltato_pay_return).performClick();
        assertTrue(a.isFinishing());
        assertEquals("[success]", calls.toString());
    }

    @Test
    public void antiAddictionLoadsItsPageAndLeavesOnlyThroughTheBridge() throws Exception {
        AntiAddictionWebActivity a = open(AntiAddictionWebActivity.class, new Intent());
        Uri url = page(a, "beltato_pay_wb");
        assertEquals(base + "web/antiaddiction", url.buildUpon().clearQuery().toString());
        // Ucid carries the logged-in user's id, 10001, which is the same value the pay page sends
        // as UserID.
        assertEquals("10001", url.getQueryParameter("Ucid"));
        assertEquals(View.GONE, a.findViewById(R.id.beltato_float_top).getVisibility());
        a.jsHandleMessage("请完成实名认证");
        // The toast is not visible immediately after the bridge call, so the test polls for it
        // before reading the text.
        Loop.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请完成实名认证", ShadowToast.getTextOfLatestToast());
        // Back is ignored on this screen, so the page's jsBack is the only way to close it.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.jsBack();
        assertTrue(a.isFinishing());
    }

    @Test
    public void luckyWheelLoadsItsPageAndASharePushesTheDrawsIntoIt() throws Exception {
        // The page URL and the title both come from extras, and the activity adds Ucid to the
        // given URL.
        WheelSurfActivity a = open(WheelSurfActivity.class, new Intent().putExtra("title", "幸运转盘")
                .putExtra("activityurl", base + "web/wheel"));
        Uri url = page(a, "kp_wheelsurf_wv");
        assertEquals(base + "web/wheel", url.buildUpon().clearQuery().toString());
        assertEquals("10001", url.getQueryParameter("Ucid"));
        assertEquals("幸运转盘", ((TextView) a.findViewById(R.id.activity_title_tv)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // sharekpsdk posts a dialog. Idling the main looper shows it, so its positive button
        // (button1) can be clicked, and that click starts a chooser intent.
        a.sharekpsdk("http://127.0.0.1/img/wheel.png");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        WebView wv = a.findViewById(R.id.kp_wheelsurf_wv);
        // After the share is reported, the activity pushes the server's draw count into the page
        // through a javascript: URL. The value 1.0 matches what the share report returns on the
        // first share of the day.
        Loop.until(() -> shadowOf(wv).getLastLoadedUrl().startsWith("javascript:"));
        assertEquals("javascript:JsCall.RefreshNum('1.0')", shadowOf(wv).getLastLoadedUrl());
        assertEquals("分享成功，获得抽奖次数", ShadowToast.getTextOfLatestToast());
        // a report that can't reach the server leaves the page as it is
        server.stop();
        // The log lines are counted before the callback runs, so the wait below ends as soon as
        // the failed report has been logged instead of after a fixed delay.
        int logged = ShadowLog.getLogsForTag("WheelSurfActivity").size();
        a.shareCallback.onComplete();
        Loop.until(() -> ShadowLog.getLogsForTag("WheelSurfActivity").size() > logged);
        assertEquals("javascript:JsCall.RefreshNum('1.0')", shadowOf(wv).getLastLoadedUrl());
        // The server is restarted so that tearDown has a running server to stop.
        server = Platform.start();
    }
}
