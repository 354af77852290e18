package com.zalrezo.pay.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.zalrezo.pay.callback.LoginCheckCallback;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.util.UserUtil;
import java.util.ArrayList;
import java.util.Arrays;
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
        assertEquals("请输入账号", toastAfter(() -> task.login("", "abc123")));
        assertEquals("请输入密码", toastAfter(() -> task.login("player01", "")));
        assertEquals("密码须为6-20位字母或数字", toastAfter(() -> task.login("player01", "ab 1")));
        task.login("player01", "abc123");
        await(1);
        task.login("player01", "abc124");
        await(2);
        assertEquals(Arrays.asList("ok 10001", "failed 账号或密码错误"), got);
        assertEquals("player01", UserUtil.getLoginResult().getUcusername());
    }
}
