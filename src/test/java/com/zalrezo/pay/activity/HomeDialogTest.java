/*
 * Exercises HomeDialog under Robolectric with the pay module initialised and a user logged in
 * through Platform against a PlatformServer. Each test opens the dialog through open, which may
 * first switch off the flb_jump_app meta-data, then idles the main looper. It then polls with
 * Loop.until until the sections that load on their own (header, carousel, gifts, games,
 * activities, vouchers) reach the expected state. Helpers find views by resource-name strings, and
 * a click that opens a further dialog is read back through ShadowDialog.getLatestDialog.
 * server.requests records which endpoints the dialog called, so tests also assert what was or was
 * not requested.
 */
package com.zalrezo.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.zalrezo.pay.R;
import com.zalrezo.pay.main.BeltatoMainPay;
import com.zalrezo.pay.model.kpresponse.VoucherPage;
import com.zalrezo.pay.ui.dialog.GiftDialog;
import com.zalrezo.pay.util.UserUtil;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import server.PlatformServer;
import testutil.Loop;
import testutil.Platform;

/** HomeDialog as the SDK opens it (the pay module set up, the seeded user logged in), against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeDialogTest {
    private Activity activity;
    /**
     * Tests that stop the server replace this field with a fresh one, so tearDown always stops the
     * server that is currently running.
     */
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = Platform.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs before any HomeDialog is built, setting up the pay module that the dialog is opened
        // with.
        BeltatoMainPay.init(activity);
    }

    @After
    public void tearDown() {
        // Dismisses every dialog a test left open, including child panels opened by clicks. It
        // then idles the looper so the dismissals run before the server is stopped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** The shipped manifest's flb_jump_app turns the companion app's pages on; open(false) sets it false in this test's manifest. */
    private HomeDialog open(boolean jumpToApp) throws Exception {
        if (!jumpToApp) {
            // Edits the installed package info in place, before the dialog is constructed and
            // shown, so the dialog sees the false value.
            shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.putBoolean("flb_jump_app", false);
        }
        HomeDialog home = new HomeDialog(activity);
        home.show();
        // Runs the main-thread work posted by show, so the first layout and any ready callbacks
        // run before the caller starts polling.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private View view(Dialog d, String id) {
        // Resolves the id from its resource name at run time, so every helper can take the same
        // names the layouts use.
        return d.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private String text(Dialog d, String id) {
        return ((TextView) view(d, id)).getText().toString();
    }

    private boolean shown(Dialog d, String id) {
        return view(d, id).getVisibility() == View.VISIBLE;
    }

    private int items(Dialog d, String id) {
        return ((ViewGroup) view(d, id)).getChildCount();
    }

    private String itemText(Dialog d, String list, int i, String id) {
        // Takes a row of a list container by index and finds the named view inside that row. i
        // counts rows in the order they were added.
        View item = ((ViewGroup) view(d, list)).getChildAt(i);
        return ((TextView) item.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()))).getText().toString();
    }

    /** Clicks the view and gives the dialog it opened (the latest shown). */
    private Dialog click(Dialog d, String id) {
        view(d, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first makes sure the dialog opened by the click is actually shown before
        // getLatestDialog is read.
        return ShadowDialog.getLatestDialog();
    }

    /** The body of a dialog that DialogManager opened: a web view, a list (in a frame) or a text. */
    private View body(Dialog d) {
        // The panel holds exactly one content view, so child 0 of kp_panel_body is the web view,
        // list frame or text.
        return ((ViewGroup) view(d, "kp_panel_body")).getChildAt(0);
    }

    private String url(Dialog web) {
        return shadowOf((WebView) body(web)).getLastLoadedUrl();
    }

    @Test
    public void openingInPortraitFillsTheHeaderAndEverySection() throws Exception {
        Platform.login(activity);
        HomeDialog home = open(false);
        // The sections load independently, so the wait covers all of them before any assertion
        // reads their contents.
        Loop.until(() -> shown(home, "beltato_tv_up") && shown(home, "beltato_cv_list") && items(home, "beltato_lv_gifts") == 2
                && items(home, "beltato_layout_ll_newgamelist") == 2 && items(home, "beltato_lv_acts") == 2);
        assertEquals(Arrays.asList("player01", "1", "120", "签到"), Arrays.asList(text(home, "beltato_iv_user_name"),
                text(home, "beltato_tv_vip_level"), text(home, "beltato_tv_up"), text(home, "beltato_btn_sign")));
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) view(home, "beltato_lv_gifts")).getOrientation());
        assertEquals("新手礼包 VIP礼包", itemText(home, "beltato_lv_gifts", 0, "kp_gift_name") + " " + itemText(home, "beltato_lv_gifts", 1, "kp_gift_name"));
        assertEquals("游戏 2", itemText(home, "beltato_layout_ll_newgamelist", 1, "kp_game_name"));
        assertEquals("活动 2", itemText(home, "beltato_lv_acts", 1, "kp_act_title"));
        // without the companion app's pages: no vouchers asked for, no more games
        assertFalse(shown(home, "beltato_layout_vouchers") || shown(home, "beltato_btn_newgame_more"));
        assertFalse(server.requests.contains("home.vouchers"));
        // The badge is the second child of the message button's parent. It must show the unread
        // count 3 and be visible.
        TextView badge = (TextView) ((ViewGroup) view(home, "beltato_btn_msg").getParent()).getChildAt(1);
        assertEquals("3 " + View.VISIBLE, badge.getText() + " " + badge.getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void openingInLandscapeShowsThePhoneTopsTheGiftsUpAndFitsOneActivityBesideTheCarousel() throws Exception {
        // Makes the seeded account a phone login bound to game 2. The header then shows the phone
        // number instead of the user name, and that game's gift is listed first.
        server.users.get("player01").put("isTelLogin", "1").put("tele", "13800000000").put("kpzsgameid", "2");
        Platform.login(activity);
        HomeDialog home = open(true);
        // With the companion app's pages on, landscape fits only one activity row beside the
        // carousel. It shows three game rows and the voucher section.
        Loop.until(() -> shown(home, "beltato_cv_list") && items(home, "beltato_lv_acts") == 1 && items(home, "beltato_lv_gifts") == 2
                && items(home, "beltato_layout_ll_newgamelist") == 3 && shown(home, "beltato_layout_vouchers"));
        assertEquals("13800000000", text(home, "beltato_iv_user_name"));
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) view(home, "beltato_lv_gifts")).getOrientation());
        // the game's one gift first, then the first of all gifts
        assertEquals("周末礼包 新手礼包", itemText(home, "beltato_lv_gifts", 0, "kp_gift_name") + " " + itemText(home, "beltato_lv_gifts", 1, "kp_gift_name"));
        // Three voucher rows are listed. The first shows a fixed amount and the second a
        // percentage.
        assertEquals(3, items(home, "kp_home_ll_vouchers"));
        assertEquals("¥5 优惠20%", itemText(home, "kp_home_ll_vouchers", 0, "kp_voucher_amount") + " "
                + itemText(home, "kp_home_ll_vouchers", 1, "kp_voucher_amount"));
        assertTrue(shown(home, "beltato_btn_newgame_more"));
    }

    @Test
    public void sectionsWhoseAnswerIsEmptyHide() throws Exception {
        Platform.login(activity);
        // Emptied lists make each request succeed with no items, which is the case tested here, as
        // opposed to a failing request.
        server.home.games.clear();
        server.home.activities.clear();
        server.pay.vouchers.clear();
        HomeDialog home = open(true);
        Loop.until(() -> !shown(home, "beltato_layout_newgame") && !shown(home, "beltato_layout_activties")
                && server.requests.contains("home.vouchers") && shown(home, "beltato_cv_list"));
        assertFalse(shown(home, "beltato_layout_newgame") || shown(home, "beltato_layout_activties") || shown(home, "beltato_layout_vouchers"));
        // a voucher answer without its list
        home.getVoucherCallBack.onRequestSuccess(new VoucherPage());
        assertFalse(shown(home, "beltato_layout_vouchers"));
    }

    @Test
    public void sectionsWhoseRequestFailsHide() throws Exception {
        Platform.login(activity);
        // Stopping the server before open makes every request fail. Each section must then hide,
        // and the load-failed toast must appear.
        server.stop();
        HomeDialog home = open(true);
        Loop.until(() -> !shown(home, "beltato_layout_newgame") && !shown(home, "beltato_layout_activties") && !shown(home, "beltato_lv_gifts")
                && ShadowToast.getTextOfLatestToast() != null);
        assertFalse(shown(home, "beltato_layout_newgame") || shown(home, "beltato_layout_activties") || shown(home, "beltato_lv_gifts")
                || shown(home, "beltato_layout_vouchers") || shown(home, "beltato_cv_list") || shown(home, "beltato_tv_up"));
        assertTrue(ShadowToast.showedToast("数据加载失败！"));
        // Starts a fresh server so tearDown has a running one to stop.
        server = Platform.start();
    }

    @Test
    public void withoutALoginTheDialogClosesAndSendsNothing() throws Exception {
        UserUtil.setLoginResult(null);
        HomeDialog home = open(false);
        // Nothing can be polled for when no change is expected. So the test gives background work
        // a fixed 300 ms and then idles the looper before checking that the dialog closed and no
        // request reached the server.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isShowing());
        assertEquals(Arrays.asList(), server.requests);
    }

    @Test
    public void headerButtonsOpenTheAccountAndVipCentres() throws Exception {
        Platform.login(activity);
        HomeDialog home = open(false);
        String base = "http://127.0.0.1:18602/platform/web/";
        // The query carries the seeded login's user 10001 and game 1001. The icon and name open
        // Tab=1, the message button opens Tab=3, and the vip and growth buttons add no Tab.
        String user = "?SourceIdentity=&LoginType=3&UserID=10001&GameID=1001";
        assertEquals(base + "account" + user + "&Tab=1", url(click(home, "beltato_iv_user_icon")));
        assertEquals(base + "account" + user + "&Tab=1", url(click(home, "beltato_iv_user_name")));
        Dialog messages = click(home, "beltato_btn_msg");
        assertEquals(base + "account" + user + "&Tab=3", url(messages));
        assertEquals(base + "vip" + user, url(click(home, "index_vip")));
        assertEquals(base + "vip" + user, url(click(home, "index_growup")));
        // Closing the message panel must close only that panel. Home stays open until its own back
        // button is pressed.
        click(messages, "kp_panel_close");
        assertFalse(messages.isShowing());
        click(home, "beltato_btn_back");
        assertFalse(home.isShowing());
    }

    @Test
    public void signInTurnsTheLabelToSignedForThatAccountAndASecondOneTheSameDayIsRefused() throws Exception {
        Platform.login(activity);
        HomeDialog home = open(false);
        // The first tap must answer with the success text and the second with the already-signed
        // text. The header label reads signed after both.
        for (String answer : new String[] {"今日签到成功", "今天已经签到过了"}) {
            Dialog sign = click(home, "beltato_btn_sign");
            TextView status = (TextView) body(sign);
            Loop.until(() -> !"加载中…".equals(status.getText().toString()));
            assertEquals(answer, status.getText().toString());
            click(sign, "kp_panel_close");
            assertEquals("已签到", text(home, "beltato_btn_sign"));
        }
        // The server stored exactly one sign day for user 10001, today's date, which shows the
        // refused second tap added no record.
        assertEquals(Arrays.asList(LocalDate.now().toString()), Arrays.asList(server.home.signDays.get("10001").toArray()));
        home.dismiss();
        // Copies player01's record to a second account with ucuid 10002. A new dialog for that
        // account shows the unsigned label, which proves the signed state is kept per account.
        server.users.put("player02", new JSONObject(server.users.get("player01").toString()).put("ucuid", "10002").put("ucusername", "player02"));
        Platform.login(activity, "player02");
        assertEquals("签到", text(open(false), "beltato_btn_sign"));
    }

    @Test
    public void moreGiftsAndActivitiesOpenTheirListsAndAnActivityOrAdvertItsPage() throws Exception {
        Platform.login(activity);
        HomeDialog home = open(false);
        Loop.until(() -> shown(home, "beltato_cv_list") && items(home, "beltato_lv_acts") == 2 && items(home, "beltato_lv_gifts") == 2);
        String base = "http://127.0.0.1:18602/platform/web/";
        // a gift opens its dialog; closing that reloads the gifts
        ((ViewGroup) view(home, "beltato_lv_gifts")).getChildAt(1).findViewById(R.id.kp_gift_get).performClick();
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift instanceof GiftDialog && "VIP礼包".equals(text(gift, "beltato_gift_name")));
        // api91 requests are counted before the gift dialog closes. A higher count afterwards
        // shows that dismissing it reloads the gift list.
        int giftRequests = Collections.frequency(server.requests, "api91");
        gift.dismiss();
        Loop.until(() -> shown(home, "beltato_lv_gifts") && Collections.frequency(server.requests, "api91") > giftRequests);
        assertTrue(shown(home, "beltato_lv_gifts") && items(home, "beltato_lv_gifts") == 2);

        ((ViewGroup) view(home, "beltato_lv_acts")).getChildAt(1).performClick();
        assertEquals(base + "activity/2", url(ShadowDialog.getLatestDialog()));
        ((ViewGroup) view(home, "beltato_cv_list")).getChildAt(0).performClick();
        assertEquals(base + "advert/9a", url(ShadowDialog.getLatestDialog()));

        Dialog gifts = click(home, "beltato_btn_gifts_more");
        // The list panel wraps the ListView in a frame, so the ListView is child 0 of the body.
        ListView giftList = (ListView) ((ViewGroup) body(gifts)).getChildAt(0);
        Loop.until(() -> giftList.getAdapter() != null);
        assertEquals("礼包中心 4", text(gifts, "kp_panel_title") + " " + giftList.getAdapter().getCount());
        Dialog acts = click(home, "beltato_newgame_btn_more");
        ListView actList = (ListView) ((ViewGroup) body(acts)).getChildAt(0);
        Loop.until(() -> actList.getAdapter() != null);
        assertEquals(3, actList.getAdapter().getCount());
        // Clicks the third row by position. It opens activity 3, the last of the three rows in the
        // full list.
        actList.performItemClick(null, 2, 2);
        assertEquals(base + "activity/3", url(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void moreGamesGiftsAndVouchersOpenTheCompanionAppsPagesOrSayItIsMissing() throws Exception {
        Platform.login(activity);
        HomeDialog home = open(true);
        // While no app handles the kpzs scheme, the click only shows the not-installed toast.
        click(home, "beltato_btn_newgame_more");
        assertEquals("未安装助手应用", ShadowToast.getTextOfLatestToast());
        ComponentName app = new ComponentName("com.example.companion", "com.example.companion.Main");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // Registers an activity with a VIEW filter for the kpzs scheme, so the dialog's intent
        // resolves and is started instead of toasting.
        pm.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("kpzs");
        pm.addIntentFilterForActivity(app, filter);
        // Each button maps to a page number in the kpzs URI, with an empty extra: 0 for games, 1
        // for gifts, 4 for vouchers.
        for (String[] more : new String[][] {{"beltato_btn_newgame_more", "0"}, {"beltato_btn_gifts_more", "1"}, {"beltato_btn_vouchers_more", "4"}}) {
            click(home, more[0]);
            assertEquals("kpzs://page?page=" + more[1] + "&extra=", shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }
}
