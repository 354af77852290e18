/*
 * Tests OneGameSDKBonjour against a GameServer at the manifest's YmYhtUrl and against
 * ManFangSDK.INSTANCE, whose calls list records every method invoked on it. setUp clears those
 * calls, sets the HTTP library's URL to null, gives ManFangSDK an account and runs initSDK. Tests
 * then drive login, payment, role reports, lifecycle calls and the back key, and compare the
 * recorded calls. Server answers arrive asynchronously, so the helpers poll with Loop.until.
 */
package com.lantelin.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import com.mf.sdk.ManFangSDK;
import com.ym.ymyhthttputilslib.YhtHttpUtils;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import server.GameServer;
import server.StubHttp;
import testutil.Loop;

@RunWith(RobolectricTestRunner.class)
public class OneGameSDKBonjourTest {
    /**
     * A shared list, cleared in setUp so each test starts from the calls made by initSDK.
     */
    private final List<String> calls = ManFangSDK.INSTANCE.calls;
    private Activity activity;
    private GameServer server;
    private OneGameSDKBonjour sdk;

    @Before
    public void setUp() throws Exception {
        server = new GameServer(StubHttp.manifestValue("YmYhtUrl"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        calls.clear();
        // A null URL here means the first test shows that initSDK sets it from the manifest.
        YhtHttpUtils.getInstance().setYhtUrl(null);
        ManFangSDK.INSTANCE.setAccount("mf-7", "mf-token");
        sdk = new OneGameSDKBonjour();
        sdk.initSDK(activity, "group1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String last(String prefix) throws InterruptedException {
        // Waits for at least one matching call, then keeps the most recent by reducing to the last
        // element.
        Loop.until(() -> calls.stream().anyMatch(c -> c.startsWith(prefix)));
        return calls.stream().filter(c -> c.startsWith(prefix)).reduce((a, b) -> b).orElse("");
    }

    @Test
    public void initSetsUpTheHttpLibraryAndThePublisherSdk() throws Exception {
        assertEquals(StubHttp.manifestValue("YmYhtUrl"), YhtHttpUtils.getInstance().getYhtUrl());
        assertEquals(Arrays.asList("init YOUR_APP_ID", "onCreate"), calls);
    }

    private String[] login() throws InterruptedException {
        String[] got = new String[3];
        // The listener takes one event: got[0] holds type and name, got[1] the JSON data and
        // got[2] the platform.
        OneGameSDKEventManager.Instance().setListener((type, name, data, platform) -> {
            got[0] = type + " " + name;
            got[1] = data;
            got[2] = platform;
        });
        sdk.ShowLogin(activity, false);
        Loop.until(() -> got[0] != null);
        return got;
    }

    @Test
    public void loginNotifiesTheGameWithTheServerAccountAndPlatform() throws Exception {
        String[] got = login();
        assertEquals("AND_EVENT_LOGIN NotifyLogin", got[0]);
        assertEquals("android", got[2]);
        JSONObject data = new JSONObject(got[1]);
        // user_name is the ManFangSDK uid, a bar and digits; the token is 40 characters long.
        assertTrue(data.getString("user_name"), data.getString("user_name").matches("mf-7\\|\\d+"));
        assertEquals(40, data.getString("user_token").length());
        assertEquals("102 mf android", data.getString("cp_id") + " " + data.getString("sdk_name") + " " + data.getString("platform"));
    }

    @Test
    public void aServerLoginThatFailsNotifiesTheGame() throws Exception {
        // With an empty uid the server refuses login with msg no uid; with a closed port the
        // request fails. Both reach the game as NotifyLoginFailed.
        ManFangSDK.INSTANCE.setAccount("", "mf-token");
        String[] got = login();
        assertEquals("AND_EVENT_LOGIN NotifyLoginFailed", got[0]);
        assertEquals("no uid", new JSONObject(got[1]).getString("msg"));
        YhtHttpUtils.getInstance().setYhtUrl(closedUrl());
        assertEquals("AND_EVENT_LOGIN NotifyLoginFailed", login()[0]);
    }

    private static String closedUrl() throws Exception {
        // Binding port 0 yields a free port, which is closed again before the URL is used, so
        // connections to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort() + "/";
        }
    }

    @Test
    public void payOrdersAtTheServerThenPaysAtThePublisher() throws Exception {
        // sellId becomes goodsId, productName goodsName and amount a double, while the orderId
        // starts with YHT and digits.
        String order = "{\"sellId\":\"gem60\",\"productName\":\"60 gems\",\"amount\":6,\"role_id\":\"r1\",\"server_id\":\"s1\",\"cpOrderId\":\"cp-1\"}";
        assertEquals("success", sdk.PayItem(activity, order));
        String pay = last("pay ");
        assertTrue(pay, pay.matches("pay \\{orderId=YHT\\d+-\\d+, goodsId=gem60, goodsName=60 gems, amount=6.0, .*roleId=r1.*serverId=s1.*"));
        // Clearing calls before ShowPay lets last see only the new pay call.
        calls.clear();
        assertEquals("success", sdk.ShowPay(activity, order));
        assertTrue(last("pay ").startsWith("pay {orderId=YHT"));
    }

    @Test
    public void anOrderTheServerRefusesOrCannotAnswerStartsNoPayment() throws Exception {
        // The server refuses amount 0, and the closed URL makes the second order fail. Neither
        // starts a pay call; each outcome is counted through a pay_data: line on log tag manfang.
        sdk.PayItem(activity, "{\"sellId\":\"gem60\",\"productName\":\"60 gems\",\"amount\":0}");
        Loop.until(() -> answers() == 1);
        YhtHttpUtils.getInstance().setYhtUrl(closedUrl());
        sdk.PayItem(activity, "{\"sellId\":\"gem60\",\"productName\":\"60 gems\",\"amount\":6}");
        Loop.until(() -> answers() == 2);
        assertEquals(Arrays.asList("init YOUR_APP_ID", "onCreate"), calls);
    }

    private long answers() {
        // One matching log line is written per order answer, success or not.
        return ShadowLog.getLogsForTag("manfang").stream().filter(l -> l.msg.startsWith("pay_data:")).count();
    }

    @Test
    public void roleInfoSendsTheTrackingEventAndSubmitsTheRole() throws Exception {
        login();
        // Each case holds data_type, role_level, date_type and the expected tracking event, or
        // null. createRole sends af_input_name and levels 20 to 100 in steps of 20 send the five
        // level rewards. Level 21, enterGame, and an empty type with date_type bogus send none.
        String[][] cases = {{"createRole", "1", "", "af_input_name"}, {"levelUp", "20", "", "af_level_reward1"},
                {"levelUp", "40", "", "af_level_reward2"}, {"levelUp", "60", "", "af_level_reward3"},
                {"levelUp", "80", "", "af_level_reward4"}, {"levelUp", "100", "", "af_level_reward5"},
                {"levelUp", "21", "", null}, {"enterGame", "20", "af_purchase", null}, {"", "5", "bogus", null}};
        String[] events = {"af_complete_registration", "af_purchase", "af_payment_user", "af_login_reward1", "af_login_reward2",
                "af_login_reward3", "af_login_reward4", "af_login_reward5", "af_login_reward6", "af_login_reward7"};
        // Each listed event passed as data_type is forwarded under its own name, at level 5.
        for (String event : events) {
            cases = Arrays.copyOf(cases, cases.length + 1);
            cases[cases.length - 1] = new String[] {event, "5", "", event};
        }
        for (String[] c : cases) {
            calls.clear();
            String role = new JSONObject().put("data_type", c[0]).put("role_level", c[1]).put("date_type", c[2])
                    .put("role_id", "r9").put("role_name", "Ann").put("zone_name", "Z1").put("server_id", "s1").toString();
            sdk.SetPlayerInfo(activity, role);
            String submit = "submitRoleInfo mf-7 {roleId=r9, roleName=Ann, roleLevel=" + c[1] + ", vipLevel=, serverId=s1, serverName=Z1}";
            // submitRoleInfo always follows, with the logged-in uid mf-7 and the role fields;
            // vipLevel is empty.
            assertEquals(c[3] == null ? Arrays.asList(submit) : Arrays.asList("appsFlyerEvent " + c[3], submit), calls);
        }
    }

    @Test
    public void logoutLifecycleBackKeyAndAppName() {
        sdk.ShowLogout(activity);
        sdk.onStart();
        sdk.onResume();
        sdk.onPause();
        sdk.onStop();
        sdk.onRestart();
        sdk.onNewIntent(new Intent());
        sdk.onActivityResult(1, 2, null);
        sdk.onRequestPermissionsResult(3, new String[] {"p"}, new int[] {0});
        sdk.onDestroy();
        // onRestart and onNewIntent add nothing to calls; every other lifecycle call is forwarded
        // in order, after logout.
        assertEquals(Arrays.asList("init YOUR_APP_ID", "onCreate", "logout", "onStart", "onResume", "onPause", "onStop",
                "onActivityResult 1 2", "onRequestPermissionsResult 3 [p] [0]", "onDestroy"), calls);
        // A back key with repeat count 1 returns false and leaves the activity running; a fresh
        // press with repeat 0 also returns false but finishes the activity.
        KeyEvent back = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1);
        assertFalse(sdk.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(activity.isFinishing());
        assertFalse(sdk.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
        assertEquals("Game SDK", OneGameSDKBonjour.getAppName(activity));
    }
}
