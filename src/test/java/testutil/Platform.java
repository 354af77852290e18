/*
 * Shared set-up for tests that need a logged-in user or payment answers. start builds a
 * PlatformServer at the address that the manifest names. login drives a real LoginTask and then
 * blocks, pumping the main looper through Loop.until, until UserUtil holds a login result.
 * recordPayments turns PayManager's pay answers into a list of words.
 */
package testutil;

import android.content.Context;
import com.zalrezo.pay.callback.LoginCheckCallback;
import com.zalrezo.pay.callback.PayListener;
import com.zalrezo.pay.manager.CallbackManager;
import com.zalrezo.pay.manager.PayManager;
import com.zalrezo.pay.request.LoginTask;
import com.zalrezo.pay.util.UserUtil;
import java.util.List;
import server.PlatformServer;
import server.StubHttp;

/** The platform server stand-in for tests, and the seeded account's login through LoginTask. */
public final class Platform {
    private Platform() {
    }

    /** Starts the platform stand-in on the manifest's PayPlatformUrl; stop() it after. */
    public static PlatformServer start() throws Exception {
        return new PlatformServer(StubHttp.manifestValue("PayPlatformUrl"));
    }

    /** Logs player01 in through LoginTask and waits until UserUtil holds the login. */
    public static void login(Context ctx) throws InterruptedException {
        login(ctx, "player01");
    }

    /** Logs the account (its password abc123) in through LoginTask. */
    public static void login(Context ctx, String account) throws InterruptedException {
        // Cleared first so that the wait below ends on this login's result and not on one left
        // from an earlier login; a login that never sets it fails at Loop's timeout.
        UserUtil.setLoginResult(null);
        // A check callback that a test set itself is kept; only when none is set does a do-nothing
        // one go in.
        if (CallbackManager.getInstance().getLoginCheckCallback() == null) {
            CallbackManager.getInstance().setLoginCheckCallback(new LoginCheckCallback() {
                public void onCheckSuccess() {
                }

                public void onCheckFailed(String msg) {
                }
            });
        }
        new LoginTask(ctx).login(account, "abc123");
        Loop.until(() -> UserUtil.getLoginResult() != null);
    }

    /** Makes the game's pay listener record "success", "failed" and "cancel" into calls. */
    public static void recordPayments(final List<String> calls) {
        // Replaces any pay callback set before; each answer appends one word, so calls keeps their
        // order and repeats, for example ["cancel", "success"] after a cancelled order and then a
        // paid one.
        PayManager.getInstance().setPayCallback(new PayListener() {
            public void onPaySuccess() {
                calls.add("success");
            }

            public void onPayFailed() {
                calls.add("failed");
            }

            public void onPayCancel() {
                calls.add("cancel");
            }
        });
    }
}
