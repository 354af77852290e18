/*
 * Tests of the pay module's HTTP callbacks. Each callback is fed one of three things: the local
 * platform server's real answer, a copy of that answer with its sign replaced, or a 404. setUp
 * starts the server, creates a bare activity for the callbacks and logs a user in; tearDown stops
 * the server. Callbacks report into got, and await polls until got reaches a given size, because
 * answers arrive off the main thread. answer fetches a raw body once so a test can hand it
 * straight to a callback, which is how the bad-sign and superseded-request cases are built.
 */
package com.zalrezo.pay.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import com.beltato.supersdk.utils.net.NetUtil;
import com.beltato.supersdk.utils.net.model.HttpRequestModel;
import com.google.gson.Gson;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.response.BindGiftSwitchInfo;
import com.zalrezo.pay.model.response.ResultWrapper;
import com.zalrezo.pay.network.callback.PayCallback;
import com.zalrezo.pay.ui.dialog.GiftDialog;
import com.zalrezo.pay.util.UserUtil;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.PlatformServer;
import server.StubHttp;
import testutil.Loop;
import testutil.Platform;

/** The pay module's HTTP callbacks on the platform stand-in's answers. */
@RunWith(RobolectricTestRunner.class)
public class CallbacksTest {
    private final List<String> got = new ArrayList<>();
    private Activity activity;
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = Platform.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Platform.login(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void await(int n) throws InterruptedException {
        Loop.until(() -> got.size() >= n);
    }

    /** The stand-in's raw answer at key for the logged-in user. */
    private String answer(String key, String... pairs) throws InterruptedException {
        // A one-element array lets the lambda store the body. It stays null until an answer
        // arrives, so even an empty body ends the wait.
        String[] body = new String[1];
        HomeDataLoader.request(activity, key, (code, b) -> body[0] = b, pairs);
        Loop.until(() -> body[0] != null);
        return body[0];
    }

    private static String badSign(String body) {
        // Replaces the word-character value of the sign field with 0. The body still parses but
        // fails the signature check. A body without that field is returned unchanged.
        return body.replaceAll("\"sign\":\"\\w+\"", "\"sign\":\"0\"");
    }

    /** Requests a path that the stand-in doesn't serve: a 404. */
    private void notFound(NetUtil.HttpCallback cb) throws Exception {
        // The none path under the platform base URL answers 404. This drives every callback's
        // non-200 branch.
        NetUtil.doRequest(new HttpRequestModel("GET", StubHttp.manifestValue("PayPlatformUrl") + "none", null), cb);
    }

    @Test
    public void bindGiftCountsWithTheSafeFlowsOverridesAndNullOnFaults() throws Exception {
        // With an empty email and safe-flow purpose 0, both bind gifts come back as 50. With
        // purpose 3 set below, the same request gives bindTelGift 0.
        server.users.get("player01").put("email", "");
        UserUtil.getSafeFlowInfo().setPurpose(0);
        BindGiftCallback cb = new BindGiftCallback(activity) {
            public void onBindGiftResult(BindGiftSwitchInfo info) {
                got.add(info == null ? "null" : new Gson().toJson(info));
            }
        };
        HomeDataLoader.request(activity, "user.bindgift", cb);
        await(1);
        // Passing the whole JSON as the message prints it if the prefix check fails.
        assertTrue(got.get(0), got.get(0).startsWith("{\"bindEmailGift\":50,\"bindTelGift\":50,\"giftTip\":\"绑定"));
        UserUtil.getSafeFlowInfo().setPurpose(3);
        HomeDataLoader.request(activity, "user.bindgift", cb);
        await(2);
        assertTrue(got.get(1), got.get(1).startsWith("{\"bindEmailGift\":50,\"bindTelGift\":0"));
        // A bad sign and a 404 both reach onBindGiftResult with null, which fills entries 2 and 3.
        cb.onHttpResult(200, badSign(answer("user.bindgift")));
        notFound(cb);
        await(4);
        assertEquals(Arrays.asList("null", "null"), got.subList(2, 4));
    }

    @Test
    public void exitAdvertsOfTypeOneAndTheFaults() throws Exception {
        ExitAdvertCallback cb = new ExitAdvertCallback(activity) {
            public void onResult(List<String> pics, List<String> urls) {
                got.add(pics + " " + urls);
            }
        };
        // AdType carries ADVERT_EXIT. The answer's picture URL and link URL are the platform base
        // plus img/advert1.png and web/advert/1, each delivered as a one-element list.
        HomeDataLoader.request(activity, "adverts", cb, "AdType", ExitAdvertCallback.ADVERT_EXIT);
        await(1);
        String base = StubHttp.manifestValue("PayPlatformUrl");
        assertEquals("[" + base + "img/advert1.png] [" + base + "web/advert/1]", got.get(0));
        // A bad sign toasts on the main looper, hence the idle, and reports null for both lists.
        cb.onHttpResult(200, badSign(answer("adverts", "AdType", "1")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("数据校验失败", ShadowToast.getTextOfLatestToast());
        notFound(cb);
        await(3);
        // got.get(0) is read back from the list, so only the two fault entries need to be spelled
        // out.
        assertEquals(Arrays.asList(got.get(0), "null null", "null null"), got);
    }

    @Test
    public void renameReportsToTheListener() throws Exception {
        PayManager.getInstance().setRenameListener(new RenameListener() {
            public void onRenameSuccess(String newName) {
                got.add("renamed " + newName);
            }

            public void onRenameFail(String msg) {
                got.add("failed " + msg);
            }
        });
        // NewName is sent in the request and also given to the callback. The server stores Hero
        // and refuses a blank name with its own message, which the callback passes to
        // onRenameFail.
        HomeDataLoader.request(activity, "user.rename", new UserRenameCallback(activity, "Hero"), "NewName", "Hero");
        await(1);
        HomeDataLoader.request(activity, "user.rename", new UserRenameCallback(activity, " "), "NewName", " ");
        await(2);
        // A 404 and a non-JSON body both fail with an empty message. The second also shows a toast
        // once the main looper runs.
        notFound(new UserRenameCallback(activity, "X"));
        await(3);
        new UserRenameCallback(activity, "Y").onHttpResult(200, "服务器繁忙");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请求失败!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("renamed Hero", "failed 昵称不能为空", "failed ", "failed "), got);
        // The server still holds Hero because the blank rename was refused.
        assertEquals("Hero", server.users.get("player01").getString("nickname"));
    }

    @Test
    public void payTipShowsThePayPointsButNotOnABadSign() throws Exception {
        IosPayTipCallback cb = new IosPayTipCallback(activity, true);
        // The bad-signed body is handed over first. After idling no dialog exists, so a bad sign
        // shows nothing.
        cb.onHttpResult(200, badSign(answer("user.paytip")));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        HomeDataLoader.request(activity, "user.paytip", cb);
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // The points line is filled from the server's answer for this user.
        assertEquals("每充值1元送1积分，现有积分10", ((TextView) tip.findViewById(activity.getResources()
                .getIdentifier("beltato_pay_tip_points", "id", activity.getPackageName()))).getText().toString());
    }

    @Test
    public void antiGiftShowsTheGiftOnceAndTaggedCallbackChecksCodeAndSign() throws Exception {
        HomeDataLoader.request(activity, "user.antigift", new AntiGiftCallback(activity));
        // the answer shows the dialog one second after it arrives
        Loop.until(() -> {
            // Each pass moves the main looper's clock ahead by one second. The delayed show
            // therefore runs on the first pass after the answer has arrived.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            return ShadowDialog.getLatestDialog() instanceof GiftDialog;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GiftDialog && dialog.isShowing());
        TextView code = dialog.findViewById(activity.getResources().getIdentifier("beltato_gift_code", "id", activity.getPackageName()));
        // The code shown in the dialog is the gift stored under key 9 for the user on the server.
        assertEquals(server.users.get("player01").getJSONObject("gifts").getString("9"), code.getText().toString());

        TaggedHttpCallback tagged = new TaggedHttpCallback(activity, "test") {
            public void onSuccess(ResultWrapper ret) {
                got.add("code " + ret.getCode());
            }

            public void onFailure(Object obj) {
                got.add("failure");
            }
        };
        // Asking for the anti-gift a second time gives a signed answer with code 3, which goes to
        // onSuccess. A bad sign, a non-JSON body and a 404 all go to onFailure.
        HomeDataLoader.request(activity, "user.antigift", tagged);
        await(1);
        // The body comes from a different endpoint; only its broken sign matters here.
        tagged.onHttpResult(200, badSign(answer("user.paytip")));
        tagged.onHttpResult(200, "<html>");
        notFound(tagged);
        await(4);
        assertEquals(Arrays.asList("code 3", "failure", "failure", "failure"), got);
    }

    private VoucherNumCallback voucherNum(String name) {
        return new VoucherNumCallback(activity) {
            public void onGetSuccess(String available) {
                got.add(name + " " + available);
            }

            public void onGetFail() {
                got.add(name + " fail");
            }
        };
    }

    @Test
    public void voucherCallbacksOnTheAnswersBadSignAndNon200() throws Exception {
        // For an order price of 100 the available count is 2. The same body with a bad sign makes
        // a fresh callback fail.
        HomeDataLoader.loadVoucherNum(activity, "100", voucherNum("num"));
        await(1);
        voucherNum("signed").onHttpResult(200, badSign(answer("pay.vouchernum", "OrderPrice", "100")));
        HomeDataLoader.loadVouchers(activity, "100", 1, 10, "1", new VoucherListCallback(activity) {
            public void onGetSuccess(String json) {
                got.add("list " + json.contains("\"code\":1"));
            }

            public void onGetFail() {
                got.add("list fail");
            }
        });
        await(3);
        HomeDataLoader.loadVoucherInfo(activity, "CCCC3333DDDD4444", "100", new VoucherInfoCallback(activity) {
            public void onSuccess(String json) {
                got.add("info " + json.contains("\"code\":1"));
            }

            public void onFail() {
                got.add("info fail");
            }
        });
        await(4);
        PayOrder order = new PayOrder();
        order.setAmount(6);
        // Creating the order stores it on the server, which the order count checked at the end
        // confirms.
        HomeDataLoader.createOrder(activity, "cp-1", order, null, 1, new CreateOrderCallback(activity) {
            public void onSuccess(String result) {
                got.add("order " + result.contains("\"code\":1"));
            }

            public void onfailure(Object obj) {
                got.add("order fail");
            }
        });
        await(5);
        notFound(voucherNum("404"));
        await(6);
        assertEquals(Arrays.asList("num 2", "signed fail", "list true", "info true", "order true", "404 fail"), got);
        assertEquals(1, server.pay.orders.size());
    }

    @Test
    public void singleRequestDropsSupersededAndStoppedAnswers() throws Exception {
        // The body is fetched once and replayed by hand, so the test controls which callback
        // receives it and when.
        String body = answer("pay.vouchernum", "OrderPrice", "100");
        VoucherNumCallback first = voucherNum("first");
        VoucherNumCallback second = voucherNum("second");
        // Only the most recently created VoucherNumCallback delivers its answer. first is dropped
        // even though its answer arrives first, and second is dropped once stopRequest has run.
        first.onHttpResult(200, body);
        second.onHttpResult(200, body);
        second.stopRequest();
        second.onHttpResult(200, body);
        assertEquals(Arrays.asList("second 2"), got);
    }

    @Test
    public void retryOnTheTryHostOnceThenPassTheFailureOn() throws Exception {
        // This request gets no HTTP status. It is retried once with try prefixed to the host, the
        // model's URL is rewritten in place, and the final failure reaches the callback as code
        // -1.
        HttpRequestModel model = new HttpRequestModel("GET", "http://localhost:18602/platform/none", null);
        NetUtil.doRequest(model, new HttpRetryCallback(model, (code, b) -> got.add("code " + code)));
        await(1);
        assertEquals("http://trylocalhost:18602/platform/none", model.getUrl());
        String login = StubHttp.manifestValue("PayPlatformUrl") + "uc/login";
        // A successful request keeps its URL, and a 404 is passed on with its status.
        HttpRequestModel ok = new HttpRequestModel("POST", login, new java.util.HashMap<>(java.util.Map.of("Username", "player01", "Password", "abc123")));
        NetUtil.doRequest(ok, new HttpRetryCallback(ok, (code, b) -> got.add("code " + code)));
        await(2);
        HttpRequestModel ip = new HttpRequestModel("GET", StubHttp.manifestValue("PayPlatformUrl") + "none", null);
        NetUtil.doRequest(ip, new HttpRetryCallback(ip, (code, b) -> got.add("code " + code)));
        await(3);
        assertEquals(Arrays.asList("code -1", "code 200", "code 404"), got);
        assertEquals(login, ok.getUrl());
    }

    @Test
    public void shareGrantsADrawOnceADayAndPagesCarryTheUser() throws Exception {
        // The first share of the day returns 1.0 draws and the second returns 0.0. Gson parses the
        // data field into a Double because the field is typed Object.
        HomeDataLoader.reportShare(activity, (code, b) -> got.add(new Gson().fromJson(b, ResultWrapper.class).getData() + ""));
        await(1);
        HomeDataLoader.reportShare(activity, (code, b) -> got.add(new Gson().fromJson(b, ResultWrapper.class).getData() + ""));
        await(2);
        assertEquals(Arrays.asList("1.0", "0.0"), got);
        // buildUrl appends LoginType=3 and the user's Ucid after the existing query, then adds the
        // extra pair.
        assertEquals("http://h/a?x=1&LoginType=3&Ucid=10001&tab=2", HomeDataLoader.buildUrl(activity, "http://h/a?x=1", "tab", "2"));
    }

    @Test
    public void loadAfterPayStoresTheUsersInfo() throws Exception {
        // The stored info is cleared first, so the wait ends only when load stores fresh info. The
        // value 120 is the user's growth value on the server.
        UserUtil.setUcUserInfoResult(null);
        HomeDataLoader.load(activity, new PayCallback(activity, false));
        Loop.until(() -> UserUtil.getUcUserInfoResult() != null);
        assertEquals(120, UserUtil.getUcUserInfoResult().getVipInfo().getGrowthValue());
    }
}
