/*
 * Exercises PayCenterActivity under Robolectric against a PlatformServer whose pay config decides
 * which payment methods appear. Before each test a user is logged in and every pay-listener
 * outcome is appended to calls, so tests can assert the sequence of success, failed and cancel
 * results. A test sets the method list, starts the activity with an order intent and waits for the
 * progress dialog to go. It then taps pay and checks the next started activity, the server's order
 * records or the toast shown. PayTask and WechatPayPlugin return a preset answer, which tearDown
 * puts back to 6001 and 02 so one test's answer does not carry over.
 */
package com.zalrezo.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.zalrezo.pay.R;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.PaySetting;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import server.PlatformServer;
import testutil.Loop;
import testutil.Platform;

@RunWith(RobolectricTestRunner.class)
public class PayCenterActivityTest {
    /**
     * Filled in order by Platform.recordPayments. Inside pay a parameter shadows this name, hence
     * this.calls there.
     */
    private final List<String> calls = new ArrayList<>();
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = Platform.start();
        Platform.login(RuntimeEnvironment.getApplication());
        Platform.recordPayments(calls);
    }

    @After
    public void tearDown() {
        server.stop();
        PayTask.setAnswer("6001");
        WechatPayPlugin.setAnswer("02");
    }

    private PayCenterActivity open(double amount, String buy) throws Exception {
        // buy is a comma list of method codes. The tests tie 1 to Alipay, 2 to the pay web page, 3
        // to WeChat and 4 to coins.
        server.pay.config.put("buy", buy);
        return started(orderIntent(amount));
    }

    private static Intent orderIntent(double amount) {
        PayOrder order = new PayOrder();
        order.setAmount(amount);
        order.setOrderid("cp-1");
        PaySetting setting = new PaySetting();
        setting.setCurrencyname("金币");
        // A proportion of 10 turns the amount 30 into 300 of the named currency, the figure the H5
        // test finds in the log.
        setting.setProportion(10.0);
        return new Intent(RuntimeEnvironment.getApplication(), PayCenterActivity.class)
                .putExtra("pay_order_key", order).putExtra("pay_setting_key", setting);
    }

    private PayCenterActivity started(Intent intent) throws Exception {
        PayCenterActivity a = Robolectric.buildActivity(PayCenterActivity.class, intent).setup().get();
        // The activity shows a progress dialog while it loads the pay config. Once that dialog
        // hides, the config answer has been applied.
        Dialog progress = ShadowDialog.getLatestDialog();
        Loop.until(() -> !progress.isShowing());
        return a;
    }

    private static String text(PayCenterActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(PayCenterActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps pay and waits until the screen leaves or the given number of listener calls came. */
    private Intent pay(PayCenterActivity a, int calls) throws Exception {
        a.findViewById(R.id.beltato_pay_create_order).performClick();
        // Waits for both finishing and the requested number of listener calls; with 0 only
        // finishing matters. Returns null when the activity finished without starting another
        // screen.
        Loop.until(() -> a.isFinishing() && this.calls.size() >= calls);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void configuredMethodsShowAndTheLargestVoucherSetsThePrice() throws Exception {
        // Setting phonestatus for code 3 to 0 hides WeChat even though 3 is in the buy list. Bank
        // stays hidden because its code is not listed.
        server.pay.config.getJSONObject("phonestatus").put("3", 0);
        PayCenterActivity a = open(30, "1,3,4,5");
        assertTrue(shown(a, R.id.beltato_pay_alipay) && shown(a, R.id.beltato_pay_beltato_coin) && shown(a, R.id.beltato_pay_voucher));
        assertFalse(shown(a, R.id.beltato_pay_weixin) || shown(a, R.id.beltato_pay_bank));
        assertTrue(((RadioButton) a.findViewById(R.id.beltato_pay_check_alipay)).isChecked());
        // Waits until the automatic voucher choice and the coin balance of 30 have both arrived.
        Loop.until(() -> text(a, R.id.beltato_pay_voucher_num).equals("已选择") && text(a, R.id.beltato_pay_check_beltato_number).contains("30"));
        // 20% off 30 (cap 10) takes 6 off, more than the 5 of the other usable voucher
        assertEquals("已抵用¥6.0", text(a, R.id.beltato_pay_voucher_use_price));
        assertEquals("¥ 24.0", text(a, R.id.beltato_pay_totao_price));
        assertTrue(shown(a, R.id.kp_tv_pay_autovoucher));

        a.findViewById(R.id.beltato_pay_voucher).performClick();
        // The picker receives the chosen voucher's code. Returning result -1 with no extras clears
        // the choice, and the price goes back to the full 30.
        Intent select = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectVouchersActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("CCCC3333DDDD4444", select.getStringExtra("vcode"));
        shadowOf(a).receiveResult(select, -1, new Intent());
        assertEquals("¥ 30.0", text(a, R.id.beltato_pay_totao_price));
    }

    @Test
    public void webPageBankAndCoinsEachLeadWhereTheCodeSends() throws Exception {
        // The web method finishes without any listener call and hands the created order P1 and
        // type 2 to PayWebActivity.
        Intent web = pay(open(30, "2"), 0);
        assertEquals(PayWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(2, web.getIntExtra("pay_type_key", 0));
        assertEquals("P1", ((PayOrder) web.getSerializableExtra("pay_order_key")).getOrderid());

        PayCenterActivity coins = open(30, "4");
        Loop.until(() -> text(coins, R.id.beltato_pay_check_beltato_number).contains("30"));
        // Paying 30 with a balance of exactly 30 coins succeeds at once. The balance drops to 0,
        // order P2 is marked paid and the result page opens.
        Intent result = pay(coins, 1);
        assertEquals(PayResultWebActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("P2", result.getStringExtra("kp_pay_oderid"));
        assertEquals("[success]", calls.toString());
        assertEquals(0.0, server.coins.get("10001"), 0);
        assertEquals("paid", server.pay.orders.get("P2").getString("status"));
    }

    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void aWeChatH5PaymentsPageChargesTheTypeItsOrderWasCreatedWithAndTracksItsSuccess() throws Exception {
        installWeChat();
        Intent web = pay(open(30, "8"), 0);
        PayWebActivity pageActivity = Robolectric.buildActivity(PayWebActivity.class, web).setup().get();
        WebView page = pageActivity.findViewById(R.id.beltato_pay_wb);
        // ChargeData is a JSON query parameter on the loaded page URL. Its OnlinePayType must
        // equal the PayType stored when P1 was created, both 8.
        JSONObject charge = new JSONObject(Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("ChargeData"));
        assertEquals("8 8", server.pay.orders.get("P1").getString("PayType") + " " + charge.getInt("OnlinePayType"));
        pageActivity.onPaySuccess();
        assertTrue(ShadowLog.getLogsForTag("zalrezo_pay").stream().anyMatch(l -> l.msg.equals("payment P1 web 30.0 CNY 300.0 金币")));
    }

    @Test
    public void payTappedBeforeTheConfigCameStillCreatesTheOrder() throws Exception {
        // Only create() runs, so the config load is not awaited. Tapping pay still creates order
        // P1, and the listener reports failed.
        PayCenterActivity a = Robolectric.buildActivity(PayCenterActivity.class, orderIntent(30)).create().get();
        assertNull(pay(a, 1));
        assertEquals("[failed]", calls.toString());
        assertTrue(server.pay.orders.containsKey("P1"));
    }

    @Test
    public void tooFewCoinsToastAndASecondTapWithinTenSecondsIsRefused() throws Exception {
        PayCenterActivity a = open(50, "4");
        Loop.until(() -> text(a, R.id.beltato_pay_check_beltato_number).contains("30"));
        // 50 costs more than the balance of 30, so the first tap toasts. A second tap within ten
        // seconds is refused by the repeat guard, and neither tap creates an order.
        a.findViewById(R.id.beltato_pay_create_order).performClick();
        Loop.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("靠谱币不足支付", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.beltato_pay_create_order).performClick();
        Loop.until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("请不要频繁支付", ShadowToast.getTextOfLatestToast());
        assertTrue(server.pay.orders.isEmpty());
    }

    @Test
    public void aVoucherThatCoversThePriceSettlesThroughRechargeTypeTwo() throws Exception {
        PayCenterActivity a = open(5, "5");
        Loop.until(() -> text(a, R.id.beltato_pay_voucher_num).equals("已选择"));
        // The voucher covers the whole price of 5, so the total reads 0 and the order settles
        // without an outside payment.
        assertEquals("¥ 0", text(a, R.id.beltato_pay_totao_price));
        Intent next = pay(a, 1);
        assertEquals(RechargeSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("[success]", calls.toString());
        JSONObject charge = server.pay.orders.get("P1").getJSONObject("charge");
        // The server records the voucher's code and amount on the charge and marks that voucher
        // used.
        assertEquals("AAAA1111BBBB2222", charge.getString("Vouchers"));
        assertEquals(500.0, charge.getDouble("VoucherAmount"), 0);
        assertTrue(server.pay.vouchers.get(0).getBoolean("used"));
    }

    @Test
    public void backAsksBeforeCancelling() throws Exception {
        PayCenterActivity a = open(30, "1");
        a.findViewById(R.id.btn_back).performClick();
        // button1 is the confirm dialog's positive button, and pressing it keeps the activity
        // open. After the back key, the negative button2 closes it and reports cancel once.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        assertTrue(a.isFinishing());
        assertEquals("[cancel]", calls.toString());
    }

    @Test
    public void eachAlipayAnswerReachesThePayListener() throws Exception {
        // Answer 9000 succeeds with order P1 reported as an alipay payment of online type 5.
        // Answer 8000 only toasts that the result is being confirmed and leaves the screen open.
        // Answer 6001 closes with failed and no next screen.
        PayTask.setAnswer("9000");
        Intent next = pay(open(30, "1"), 1);
        assertEquals("P1", next.getStringExtra("kp_pay_oderid"));
        assertEquals("alipay", ((PayOrder) next.getSerializableExtra("kp_pay_param")).getPaytype());
        assertEquals(5, server.pay.orders.get("P1").getJSONObject("charge").getInt("OnlinePayType"));

        PayTask.setAnswer("8000");
        PayCenterActivity pending = open(30, "1");
        pending.findViewById(R.id.beltato_pay_create_order).performClick();
        Loop.until(() -> "支付结果确认中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pending.isFinishing());

        PayTask.setAnswer("6001");
        assertNull(pay(open(30, "1"), 2));
        assertEquals("[success, failed]", calls.toString());
    }

    @Test
    public void weChatNeedsItsAppAndEachAnswerReachesThePayListener() throws Exception {
        PayCenterActivity missing = open(30, "3");
        // Without the app installed, tapping pay shows an alert instead of paying. Once it is
        // installed, answer 00 succeeds and 02 reports cancel.
        missing.findViewById(R.id.beltato_pay_create_order).performClick();
        assertEquals("请安装微信客户端", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        installWeChat();
        WechatPayPlugin.setAnswer("00");
        Intent next = pay(open(30, "3"), 1);
        assertEquals("P1", next.getStringExtra("kp_pay_oderid"));
        assertEquals("wechat", ((PayOrder) next.getSerializableExtra("kp_pay_param")).getPaytype());
        WechatPayPlugin.setAnswer("02");
        assertNull(pay(open(30, "3"), 2));
        assertEquals("[success, cancel]", calls.toString());
    }

    @Test
    public void aCoinPurchaseReadsThePayListAndSkipsOrderCreation() throws Exception {
        server.pay.config.put("pay", "1,2");
        // kp_coin_data of 12 starts a coin purchase, which reads the pay entry instead of buy and
        // hides the coin and voucher rows. Order C1 is created with RechargeType 5 and Kpb 12, and
        // the pay listener is never called.
        PayCenterActivity a = started(new Intent(RuntimeEnvironment.getApplication(), PayCenterActivity.class).putExtra("kp_coin_data", 12));
        assertTrue(shown(a, R.id.beltato_pay_alipay) && shown(a, R.id.beltato_pay_bank));
        assertFalse(shown(a, R.id.beltato_pay_beltato_coin) || shown(a, R.id.beltato_pay_voucher));
        assertEquals("购买12靠谱币", text(a, R.id.beltato_pay_title));
        assertNull(pay(a, 0));
        assertEquals("[C1]", server.pay.orders.keySet().toString());
        assertEquals("5", server.pay.orders.get("C1").getString("RechargeType"));
        assertEquals("12", server.pay.orders.get("C1").getString("Kpb"));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void aPayConfigThatCantBeLoadedClosesTheScreenAsCancelled() throws Exception {
        // With the server stopped the config load fails, so the activity finishes, toasts and
        // reports cancel. A new server is started afterwards for tearDown.
        server.stop();
        PayCenterActivity a = open(30, "1");
        assertTrue(a.isFinishing());
        assertEquals("支付失败，请返回重新尝试！", ShadowToast.getTextOfLatestToast());
        assertEquals("[cancel]", calls.toString());
        server = Platform.start();
    }
}
