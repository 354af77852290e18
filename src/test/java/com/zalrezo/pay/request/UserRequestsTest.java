/*
 * Robolectric tests of the user request tasks and the coin record dialog, run against a freshly
 * started local platform server. Results reach callbacks registered on the CallbackManager
 * singleton or passed directly to a task. Each test records them into got and waits with await,
 * because answers arrive off the main thread. toastAfter runs a step, drains the main looper and
 * returns the latest toast, so local input errors and server messages are checked the same way.
 * Several tests change a user on the server partway through to force the failure branch.
 */
package com.zalrezo.pay.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import com.zalrezo.pay.callback.EmailVerifyCallback;
import com.zalrezo.pay.callback.KPGetGiftsListCallBack;
import com.zalrezo.pay.callback.LoginCheckCallback;
import com.zalrezo.pay.callback.ResetPasswordCallback;
import com.zalrezo.pay.model.kpresponse.GiftInfo;
import com.zalrezo.pay.ui.dialog.CoinRecordDialog;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.util.UserUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.PlatformServer;
import testutil.Loop;
import testutil.Platform;

@RunWith(RobolectricTestRunner.class)
public class UserRequestsTest {
    private final List<String> got = new ArrayList<>();
    private Activity activity;
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = Platform.start();
        // No login happens here, because the login test must start logged out; the other tests
        // call Platform.login themselves.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void await(int n) throws InterruptedException {
        Loop.until(() -> got.size() >= n);
    }

    private String toastAfter(Runnable r) {
        r.run();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginChecksInputThenAsksTheServer() throws Exception {
        // The stored result is cleared so the success check reads the result saved by this login.
        UserUtil.setLoginResult(null);
        CallbackManager.getInstance().setLoginCheckCallback(new LoginCheckCallback() {
            public void onCheckSuccess() {
                got.add("ok " + UserUtil.getLoginResult().getUcuid());
            }

            public void onCheckFailed(String msg) {
                got.add("failed " + msg);
            }
        });
        LoginTask task = new LoginTask(activity);
        // These three inputs are refused with a toast: an empty account, an empty password, and a
        // four-character password containing a space. The last one fails the 6-20
        // letters-or-digits rule.
        assertEquals("请输入账号", toastAfter(() -> task.login("", "abc123")));
        assertEquals("请输入密码", toastAfter(() -> task.login("player01", "")));
        assertEquals("密码须为6-20位字母或数字", toastAfter(() -> task.login("player01", "ab 1")));
        task.login("player01", "abc123");
        await(1);
        // A wrong password fails with the server's message. It leaves the result stored by the
        // first login in place, and the last assertion checks that result's username.
        task.login("player01", "abc124");
        await(2);
        // An empty body fails with an empty message. A body with ErrorCode 0 and nothing else
        // fails with null.
        task.onSuccess("");
        task.onSuccess("{\"ErrorCode\":0}");
        assertEquals(Arrays.asList("ok 10001", "failed 账号或密码错误", "failed ", "failed null"), got);
        assertEquals("player01", UserUtil.getLoginResult().getUcusername());
    }

    @Test
    public void resetPasswordReportsTheServersVerdict() throws Exception {
        Platform.login(activity);
        CallbackManager.getInstance().setResetPasswordCallback(new ResetPasswordCallback() {
            public void Success() {
                got.add("ok");
            }

            public void Failure() {
                got.add("failed");
            }
        });
        // The code 000000 is refused with a toast. The code 123456 is accepted, and the server
        // then stores the new password.
        new ResetPasswordTask(activity).resetPassword("newpass1", "000000", "player01");
        await(1);
        assertEquals("验证码错误", toastAfter(() -> { }));
        new ResetPasswordTask(activity).resetPassword("newpass1", "123456", "player01");
        await(2);
        assertEquals(Arrays.asList("failed", "ok"), got);
        assertEquals("newpass1", server.users.get("player01").getString("password"));
    }

    @Test
    public void emailVerifySendsTypesSixAndFourAndFailsWithoutAnEmail() throws Exception {
        Platform.login(activity);
        CallbackManager.getInstance().setEmailVerifyCallback(new EmailVerifyCallback() {
            public void Success() {
                got.add("ok");
            }

            public void Failure() {
                got.add("failed");
            }
        });
        EmailVerifyTask task = new EmailVerifyTask(activity);
        task.setType(6);
        // Type 6 is submitted twice in a row. The server's mail list ends with one type 6 mail and
        // one type 4 mail, and each is sent to the user's address.
        task.submit();
        task.submit();
        await(2);
        task.setType(4);
        task.submit();
        await(3);
        assertTrue(server.users.get("player01").getJSONArray("mails").toString()
                .endsWith("{\"type\":6,\"to\":\"player01@mail.test\"},{\"type\":4,\"to\":\"player01@mail.test\"}]"));
        // With no email on the user the request fails, and the server's message is toasted.
        server.users.get("player01").put("email", "");
        task.submit();
        await(4);
        // the cancelled first request and the second may answer in either order
        List<String> firstTwo = new ArrayList<>(got.subList(0, 2));
        Collections.sort(firstTwo);
        assertEquals(Arrays.asList("failed", "ok", "ok", "failed"), Arrays.asList(firstTwo.get(0), firstTwo.get(1), got.get(2), got.get(3)));
        assertEquals("未设置邮箱", toastAfter(() -> { }));
    }

    @Test
    public void coinRecordDialogListsTheRecordsOrTellsOfAFailure() throws Exception {
        Platform.login(activity);
        // Loading starts when the dialog is constructed, since the second dialog below is never
        // shown and still gets its failure text. Showing this one is needed only to check that its
        // window has no title.
        CoinRecordDialog dialog = new CoinRecordDialog(activity);
        dialog.show();
        assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        ListView list = dialog.findViewById(id("beltato_coin_record_list"));
        Loop.until(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Each row's text ends with the record's amount and type.
        assertTrue(list.getAdapter().getItem(0).toString().endsWith("  +50  充值"));
        // Changing the user's ucuid on the server leaves the logged-in id unknown to it, so the
        // next load fails.
        server.users.get("player01").put("ucuid", "gone");
        TextView empty = new CoinRecordDialog(activity).findViewById(id("beltato_coin_record_empty"));
        // The wait ends once the text leaves its initial value, and the assertion then checks for
        // the failure text.
        Loop.until(() -> !"暂无记录".equals(empty.getText().toString()));
        assertEquals("记录加载失败", empty.getText().toString());
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private KPGetGiftsListCallBack gifts(String name) {
        return new KPGetGiftsListCallBack() {
            public void onRequestSuccess(ArrayList<GiftInfo> list) {
                // Only the count and the first gift's name and data type are recorded, so each
                // answer can be compared as a single string.
                got.add(name + " " + list.size() + " " + list.get(0).getName() + " " + list.get(0).getDataType());
            }

            public void onRequestFailure() {
                got.add(name + " failed");
            }
        };
    }

    @Test
    public void giftListGoesToItsCallbackElseCallbackManagersAndCancelDropsIt() throws Exception {
        Platform.login(activity);
        CallbackManager.getInstance().setGiftsListCallback(gifts("manager"));
        // A task given its own callback reports to that callback. The number passed here, 3, comes
        // back as the first gift's data type.
        new GiftListTask(activity).requestGifts("-2", "0", "AppVerID=1", "20", "0", 3, gifts("own"));
        await(1);
        GiftListTask cancelled = new GiftListTask(activity);
        cancelled.requestGifts("-2", "0", "周末", "20", "0", 0, gifts("cancelled"));
        // cancelRequest drops the answer, so cancelled never appears in got. The next task has a
        // null callback, so it reports to the manager's callback instead.
        cancelled.cancelRequest();
        new GiftListTask(activity).requestGifts("-2", "0", "周末", "20", "0", 0, null);
        await(2);
        // An unknown user makes the server refuse the request. The manager's callback then fails,
        // and the server's message is toasted.
        server.users.get("player01").put("ucuid", "gone");
        new GiftListTask(activity).requestGifts("-2", "0", "", "20", "0", 0, null);
        await(3);
        assertEquals(Arrays.asList("own 2 新手礼包 3", "manager 1 周末礼包 0", "manager failed"), got);
        assertEquals("用户不存在", toastAfter(() -> { }));
    }
}
