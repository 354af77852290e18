/*
 * Exercises DKPOther and the floating button against a PlatformServer with a logged-in player.
 * setUp loads DKPOther by class name, runs onCreate and logs in before each test; tearDown
 * releases it and stops the server. The cases cover the float button around the home dialog, the
 * exit dialog with its carousel, the anti-addiction query, and the id getters once KPDeepChannel
 * meta-data is set. They also check that the screen type follows rotation only in auto mode.
 */
package com.beltato.dkp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.beltato.supersdk.api.KPSuperSDK;
import com.beltato.supersdk.face.IFloatView;
import com.beltato.supersdk.face.IOther;
import com.zalrezo.pay.R;
import com.zalrezo.pay.activity.AntiAddictionWebActivity;
import com.zalrezo.pay.activity.HomeDialog;
import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.model.ScreenType;
import com.zalrezo.pay.widget.carousel.CarouselView;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.PlatformServer;
import testutil.Loop;
import testutil.Platform;

@RunWith(RobolectricTestRunner.class)
public class DKPOtherTest {
    private final HostCalls host = new HostCalls();
    private PlatformServer server;
    private Activity game;
    private IOther other;

    @Before
    public void setUp() throws Exception {
        server = Platform.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        other = (IOther) KPSuperSDK.load(game, "com.beltato.dkp.DKPOther");
        other.onCreate(game);
        Platform.login(game);
    }

    @After
    public void tearDown() {
        other.release();
        server.stop();
    }

    /**
     * Null once the button has been removed from the activity.
     */
    private View floatButton() {
        return game.findViewById(R.id.dkp_float_button);
    }

    @Test
    public void resumeShowsTheFloatButtonWhoseTapOpensTheHomeDialogAndPauseRemovesIt() throws Exception {
        IFloatView floatView = (IFloatView) KPSuperSDK.load(game, "com.beltato.dkp.DKPFloatView");
        other.onResume(game);
        floatView.showFloatView(game);
        View button = floatButton();
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Runs posted work from the click before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog home = ShadowDialog.getLatestDialog();
        assertTrue(home instanceof HomeDialog && home.isShowing());
        // The button hides while the home dialog is open and shows again once it is dismissed.
        assertEquals(View.GONE, button.getVisibility());
        home.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        // onPause removes the button from the view tree; a show followed at once by a close also
        // leaves none.
        other.onPause(game);
        assertNull(floatButton());
        floatView.showFloatView(game);
        floatView.closeFloatView(game);
        assertNull(floatButton());
    }

    @Test
    public void exitShowsTheExitDialogAndConfirmingTellsTheHost() throws Exception {
        other.exitGame(game, host);
        // The exit dialog appears asynchronously, so the test polls until one exists.
        Loop.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The first child of the dialog's content root is its layout, whose second child must be
        // the carousel.
        ViewGroup layout = (ViewGroup) ((ViewGroup) exit.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(layout.getChildAt(1) instanceof CarouselView);
        // Clicking the dialog's button2 confirms the exit, and the host records onExit.
        exit.findViewById(android.R.id.button2).performClick();
        assertEquals("[exit]", host.told.toString());
    }

    @Test
    public void addictionInfoReachesTheListenerAndAnUnverifiedUserGetsThePage() throws Exception {
        other.getAddictionInfo(game, host);
        // The first answer is for an unverified player aged 0, which also starts
        // AntiAddictionWebActivity.
        Loop.until(() -> !host.told.isEmpty());
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(AntiAddictionWebActivity.class.getName(), page.getComponent().getClassName());
        // Once the server marks player01 verified at age 30, the second query starts no activity.
        server.users.get("player01").put("verified", true).put("age", 30);
        other.getAddictionInfo(game, host);
        Loop.until(() -> host.told.size() > 1);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals("[addict verified=false age=0, addict verified=true age=30]", host.told.toString());
    }

    @Test
    public void idsFollowTheDeepChannelAndTheScreenTypeFollowsRotationOnlyInAutoMode() throws Exception {
        // Without KPDeepChannel each id is the empty string; with it set, each becomes null.
        assertEquals(Arrays.asList("", "", ""), Arrays.asList(other.getUserId(), other.getGameId(), other.getSessionId()));
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putString("KPDeepChannel", "beltato");
        assertEquals(Arrays.asList(null, null, null), Arrays.asList(other.getUserId(), other.getGameId(), other.getSessionId()));

        Configuration land = new Configuration();
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // CURRENT_SCREEN_TYPE and KP_TT_SCREEN_AUTO are static. The test sets both and turns auto
        // off again afterwards, so later tests see it off.
        PayConstants.CURRENT_SCREEN_TYPE = ScreenType.SCREEN_PORT;
        // With auto mode off, a landscape configuration leaves the type at portrait.
        other.onConfigurationChanged(land);
        assertEquals(ScreenType.SCREEN_PORT, PayConstants.CURRENT_SCREEN_TYPE);
        PayConstants.KP_TT_SCREEN_AUTO = true;
        other.onConfigurationChanged(land);
        PayConstants.KP_TT_SCREEN_AUTO = false;
        assertEquals(ScreenType.SCREEN_LAND, PayConstants.CURRENT_SCREEN_TYPE);
    }
}
