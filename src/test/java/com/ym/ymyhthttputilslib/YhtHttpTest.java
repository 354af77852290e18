/*
 * Drives the YhtHttpUtils singleton under Robolectric against a local GameServer whose base URL
 * comes from the manifest meta-data. The tests check three things: Init reads that URL, login and
 * pay pass the response body to a YmHttpListener, and failures reach the listener as a null body.
 * Every test follows one path: build an activity, start the server, Init the singleton, call login
 * or pay through getYHTHttpResponse, then poll until the listener fills a one-slot array. The
 * singleton outlives each test, so setUp re-runs Init and a URL or activity changed by one test
 * does not leak into the next.
 */
package com.ym.ymyhthttputilslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;
import server.StubHttp;
import testutil.Loop;

@RunWith(RobolectricTestRunner.class)
public class YhtHttpTest {
    private Activity activity;
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built from the same manifest value that Init reads, so requests sent to the default URL
        // reach this server. tearDown stops it so the next test can start a new one.
        server = new GameServer(StubHttp.manifestValue("YmYhtUrl"));
        // Init takes the activity twice. The second argument is the one that the null-activity pay
        // test replaces with null.
        YhtHttpUtils.getInstance().Init(activity, activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls with Loop.until until the listener has written into the slot, then returns it. The
     * listener never writes a real null, so a null response from the code under test still ends
     * the wait.
     */
    private String await(final String[] got) throws InterruptedException {
        Loop.until(() -> got[0] != null);
        return got[0];
    }

    /**
     * Adapts the one-slot array to a YmHttpListener. A body is stored as it is, a null body as the
     * marker <null> and a cancellation as <cancelled>, so await can tell all three apart from the
     * still-empty slot.
     */
    private YmHttpListener into(final String[] got) {
        return new YmHttpListener() {
            public void onResponse(String body) {
                got[0] = body == null ? "<null>" : body;
            }

            public void onCancelled() {
                got[0] = "<cancelled>";
            }
        };
    }

    @Test
    public void initReadsMetaDataAndFallsBackOnEmptyValues() throws Exception {
        assertEquals("http://127.0.0.1:18601/gamesdk/", YhtHttpUtils.getInstance().getYhtUrl());
        // Blanks the manifest entry in place and re-runs Init. The expected result is the built-in
        // default address, which shows that an empty value counts as missing rather than being
        // used.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("YmYhtUrl", "");
        YhtHttpUtils.getInstance().Init(activity, activity);
        assertEquals("https://gamesdk.example/gamesdk/", YhtHttpUtils.getInstance().getYhtUrl());
    }

    @Test
    public void loginPostsTheFormAndHandsTheBodyOn() throws Exception {
        String[] got = new String[1];
        // The last argument is JSON carried with the login form. The assertions only check uid and
        // a non-empty token in the answer.
        YhtHttpLoginData data = new YhtHttpLoginData(1, "", "10014", "u42", "", "", "", "", "{\"uid\":\"u42\",\"token\":\"t\"}");
        YhtHttpUtils.getInstance().getYHTHttpResponse().login(activity, data, into(got));
        JSONObject body = new JSONObject(await(got));
        assertEquals("u42", body.getString("uid"));
        assertTrue(body.getString("token").length() > 0);
    }

    @Test
    public void payPostsTheOrderAndHandsTheBodyOn() throws Exception {
        String[] got = new String[1];
        YhtHttpPayData data = new YhtHttpPayData("p1", "Gems", "u42", 6, 1, 1, "s1", "S1", "r1", "Role", 0,
                "", "", "", "USD", "", "1", "u42", "60 gems", "", "cp-7");
        YhtHttpUtils.getInstance().getYHTHttpResponse().pay(activity, data, into(got));
        JSONObject body = new JSONObject(await(got));
        assertTrue(body.getString("orderNumber").startsWith("YHT"));
        assertEquals("cp-7", body.getString("cpOrderNumber"));
    }

    @Test
    public void payWithoutTheActivityForTheDeviceAddressAnswersNull() throws Exception {
        // Passing null as Init's second activity makes pay answer the listener with a null body.
        YhtHttpUtils.getInstance().Init(activity, null);
        String[] got = new String[1];
        YhtHttpUtils.getInstance().getYHTHttpResponse().pay(activity, new YhtHttpPayData("p", "n", "u", 1, 1, 1,
                "", "", "", "", 0, "", "", "", "USD", "", "1", "u", "", "", ""), into(got));
        assertEquals("<null>", await(got));
    }

    @Test
    public void aServerThatDoesNotAnswerGivesNullAfterThreeTries() throws Exception {
        final AtomicInteger tries = new AtomicInteger();
        // Port 0 lets the OS pick a free port. This socket accepts and immediately closes each
        // connection without writing, so every HTTP attempt fails and is counted.
        final ServerSocket silent = new ServerSocket(0);
        Thread t = new Thread(() -> {
            while (!silent.isClosed()) {
                try (Socket s = silent.accept()) {
                    tries.incrementAndGet();
                } catch (Exception e) {
                    return;
                }
            }
        });
        t.start();
        // Points the singleton at the silent socket. The next setUp calls Init again, which
        // restores the manifest URL for later tests.
        YhtHttpUtils.getInstance().setYhtUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
        String[] got = new String[1];
        YhtHttpUtils.getInstance().getYHTHttpResponse().pay(activity, new YhtHttpPayData("p", "n", "u", 1, 1, 1,
                "", "", "", "", 0, "", "", "", "USD", "", "1", "u", "", "", ""), into(got));
        assertEquals("<null>", await(got));
        // Closing the socket makes accept throw, which ends the counting thread. The count of 3
        // shows that pay makes three attempts before handing the listener null.
        silent.close();
        assertEquals(3, tries.get());
    }
}
