/*
 * Drives DKPAuth and DKPLogin, loaded by class name through KPSuperSDK, against a PlatformServer
 * started for each test, and checks what reaches the host in HostCalls.told. Auth fills
 * PayConstants with the game id and channel key and shows a guide dialog only on the first call.
 * Login goes through a dialog whose server answer arrives asynchronously, so submit polls with
 * Loop.until until a toast or a login result appears. The login result in UserUtil is static, so
 * it is cleared before each test.
 */
package com.beltato.dkp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.face.IAuth;
import com.beltato.supersdk.face.ILogin;
import com.zalrezo.pay.R;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.util.UserUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.PlatformServer;
import testutil.Loop;
import testutil.Platform;

@RunWith(RobolectricTestRunner.class)
public class DKPAuthLoginTest {
    private final HostCalls host = new HostCalls();
    private PlatformServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = Platform.start();
        // setup() takes the activity through create, start and resume so dialogs can attach to it.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UserUtil.setLoginResult(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void authSetsThePayModuleUpThenShowsTheGuideOnce() throws Exception {
        IAuth auth = (IAuth) KPSuperSDK.load(game, "com.beltato.dkp.DKPAuth");
        auth.auth(game, host);
        AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(guide.isShowing());
        assertEquals("1001", PayConstants.GAME_ID);
        assertEquals("dkp-example", PayConstants.CHANNEL_KEY);
        guide.dismiss();
        auth.auth(game, host);
        // The second auth shows no new dialog, since the latest is still the dismissed guide, yet
        // both auths report success.
        assertEquals(guide, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("[auth ok, auth ok]", host.told.toString());
    }

    @Test
    public void authFailsWithoutTheChannelKey() throws Exception {
        // Removing KPChannelKey from the manifest meta-data makes auth fail before any dialog is
        // shown.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.remove("KPChannelKey");
        ((IAuth) KPSuperSDK.load(game, "com.beltato.dkp.DKPAuth")).auth(game, host);
        assertEquals("[auth failed]", host.told.toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Submits password in the open login dialog and waits for the answer's toast or login. */
    private Dialog submit(String password) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Counting toasts first keeps a toast from an earlier submit from ending the wait.
        int toasts = ShadowToast.shownToastCount();
        ((EditText) dialog.findViewById(R.id.dkp_login_password)).setText(password);
        dialog.findViewById(R.id.dkp_login_submit).performClick();
        Loop.until(() -> ShadowToast.shownToastCount() > toasts || UserUtil.getLoginResult() != null);
        return dialog;
    }

    @Test
    public void loginDialogReportsTheUserAndLogoutTellsTheHost() throws Exception {
        ILogin login = (ILogin) KPSuperSDK.load(game, "com.beltato.dkp.DKPLogin");
        login.registerLogoutCallBack(host);
        login.Login(game, host, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dkp_login_account)).setText("player01");
        submit("abc124");
        // abc124 is rejected: the dialog stays open with a wrong account or password toast. abc123
        // then succeeds and closes it.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(login.isLogin());
        submit("abc123");
        assertFalse(dialog.isShowing());
        assertTrue(login.isLogin() && login.isLogged(game));
        login.logoutAccount();
        assertFalse(login.isLogin());

        // LoginDefault opens the dialog again with the last account already filled in.
        login.LoginDefault(game, host, null);
        dialog = submit("abc124");
        assertEquals("player01", ((EditText) dialog.findViewById(R.id.dkp_login_account)).getText().toString());
        dialog.cancel();
        // Running the main looper lets the cancel callbacks post their host call before told is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The first rejected password adds nothing to told; the failure with the server's message
        // appears only after the second dialog is cancelled, after the login and the logout.
        assertEquals("[login 10001 player01, logout, login failed 账号或密码错误]", host.told.toString());
    }
}
