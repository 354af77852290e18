/*
 * Runs the example as Robolectric tests that drive the game activity through the SDK and print
 * each result. The NAME_ASCENDING order makes step1, step2 and step3 run in that order. Each step
 * starts its own server object from a manifest value or Platform.start() and stops it in a finally
 * block, so a failing step does not leave it running. Dialogs and the activity are captured as PNG
 * files under target/example, and the results are printed as "[example] step -> result" lines.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.beltato.dkp.HostCalls;
import com.beltato.supersdk.face.IAuth;
import com.beltato.supersdk.face.IGetInfo;
import com.beltato.supersdk.face.ILogin;
import com.beltato.supersdk.face.IPay;
import com.beltato.supersdk.model.params.PayParams;
import com.zalrezo.pay.R;
import com.zalrezo.pay.activity.PayCenterActivity;
import com.zalrezo.pay.model.PayOrder;
import org.robolectric.shadows.ShadowDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import com.example.game.GameActivity;
import com.mf.sdk.ManFangSDK;
import com.zalrezo.pay.activity.HomeDialog;
import com.zalrezo.pay.main.BeltatoMainPay;
import com.zalrezo.pay.util.UserUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import server.GameServer;
import server.PlatformServer;
import server.StubHttp;
import testutil.Loop;
import testutil.Platform;

/** The example (mvn test -Pexample): the game activity drives the SDK; each part is one step. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExampleRun {
    /**
     * Every line gets the same "[example]" prefix so the example's output can be picked out of the
     * runner's log; print("login", "player01") writes "[example] login -> player01".
     */
    static void print(String step, Object result) {
        System.out.println("[example] " + step + " -> " + result);
    }

    /** Saves what view shows as target/example/name.png and prints the file's path. */
    static void screenshot(View view, String name) throws Exception {
        // The view must already be laid out, since a width or height of 0 makes
        // Bitmap.createBitmap throw; shot() idles the main looper first for that reason.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/example/" + name + ".png");
        // Creates target/example on first use; the result is ignored because the directory may
        // already exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print("screenshot", file.getAbsolutePath());
    }

    /** Step 1: the game-framework adapter (init, login, pay, role info) with the game-server stand-in. */
    @Test
    public void step1GameFrameworkAdapter() throws Exception {
        // The game server is built at the manifest's YmYhtUrl value, so the adapter's requests
        // from the activity reach it.
        GameServer server = new GameServer(StubHttp.manifestValue("YmYhtUrl"));
        // A live reference to the calls that ManFangSDK.INSTANCE records; it is cleared before
        // each action so every print shows only that action's calls.
        List<String> publisher = ManFangSDK.INSTANCE.calls;
        try {
            // The account is set before the activity exists so that it is ready when ShowLogin
            // reaches the publisher SDK.
            ManFangSDK.INSTANCE.setAccount("player-1", "publisher-token");
            // setup() runs create, start and resume, so by the time get() returns, onCreate has
            // already run initSDK and loaded the plug-in parts.
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            print("initSDK, publisher SDK saw", publisher);
            game.sdk.ShowLogin(game, false);
            // login is set by the event listener that GameActivity.onCreate registers, so this
            // waits for the login event's data.
            Loop.until(() -> game.login != null);
            print("ShowLogin, NotifyLogin", game.login);
            publisher.clear();
            // The order goes in as JSON text; amount 6 with sellId gem60 is the product that the
            // publisher SDK then sees.
            print("PayItem", game.sdk.PayItem(game, "{\"sellId\":\"gem60\",\"productName\":\"60 gems\",\"amount\":6,"
                    + "\"role_id\":\"r1\",\"role_name\":\"Ann\",\"server_id\":\"s1\",\"cpOrderId\":\"cp-1\"}"));
            // The pay reaches the publisher only after a delay, so the list is polled rather than
            // read at once.
            Loop.until(() -> !publisher.isEmpty());
            print("PayItem, publisher SDK saw (it answers unpaid)", publisher);
            publisher.clear();
            game.sdk.SendInfo(game, "{\"data_type\":\"levelUp\",\"role_level\":\"20\",\"role_id\":\"r1\","
                    + "\"role_name\":\"Ann\",\"server_id\":\"s1\",\"zone_name\":\"Zone 1\",\"vip_level\":\"2\"}");
            print("SendInfo, publisher SDK saw", publisher);
        } finally {
            server.stop();
        }
    }

    /** Step 2: the SDK home dialog for the logged-in player, with the platform stand-in. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void step2HomeDialog() throws Exception {
        // The platform server is built at the manifest's PayPlatformUrl value, which the pay
        // module's requests use.
        PlatformServer server = new PlatformServer(StubHttp.manifestValue("PayPlatformUrl"));
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            // init's boolean is printed as is: true when the pay module set up.
            print("BeltatoMainPay.init", BeltatoMainPay.init(game));
            // After this, UserUtil holds a login result, and the home dialog needs one to show the
            // player.
            Platform.login(game);
            print("login", UserUtil.getLoginResult().getUcusername());
            Dialog home = new HomeDialog(game);
            home.show();
            // Views are looked up by resource name through getIdentifier; an unknown name yields
            // id 0 and so a null view.
            java.util.function.Function<String, View> find = id -> home.findViewById(game.getResources().getIdentifier(id, "id", game.getPackageName()));
            // Waits until both lists have children and the carousel and vouchers are visible,
            // meaning the dialog's data has arrived, so the screenshot shows it filled.
            Loop.until(() -> ((ViewGroup) find.apply("beltato_layout_ll_newgamelist")).getChildCount() > 0
                    && ((ViewGroup) find.apply("beltato_lv_gifts")).getChildCount() > 0 && find.apply("beltato_cv_list").isShown()
                    && find.apply("beltato_layout_vouchers").isShown());
            // server.requests lists what the dialog asked the platform server for while it loaded.
            print("HomeDialog showing, its requests", home.isShowing() + " " + server.requests);
            screenshot(home.getWindow().getDecorView(), "home_dialog");
            home.dismiss();
        } finally {
            server.stop();
        }
    }

    /** screenshot() once the main looper has laid the view out. */
    private static void shot(View view, String name) throws Exception {
        // Idling runs the pending main-looper work, including layout, so the view has a size
        // before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(view, name);
    }

    /** Step 3: the channel plug-in, loaded and driven by the game activity as its host, with the platform stand-in. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void step3ChannelPlugin() throws Exception {
        // Unlike step 2, the platform server comes from Platform.start() and not from a manifest
        // value.
        PlatformServer server = Platform.start();
        // host.told collects the plug-in's messages in order; later lines read them by index (2
        // and 3), so their order matters.
        HostCalls host = new HostCalls();
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            ((IAuth) game.plugin("Auth")).auth(game, host);
            print("auth, host told", host.told);
            Dialog guide = ShadowDialog.getLatestDialog();
            // The guide is read as the newest dialog right after auth; showGuide shows it only
            // while the guide_shown flag in the dkp_sdk preferences is unset.
            shot(guide.getWindow().getDecorView(), "plugin_guide");
            guide.dismiss();

            ILogin login = (ILogin) game.plugin("Login");
            // DKPSDK.login shows a dialog with account and password fields, and the next line
            // picks it up as the newest dialog.
            login.Login(game, host, null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.dkp_login_account)).setText("player01");
            ((EditText) dialog.findViewById(R.id.dkp_login_password)).setText("abc123");
            shot(dialog.getWindow().getDecorView(), "plugin_login");
            // Submitting starts LoginTask, which answers asynchronously, so isLogin is polled.
            dialog.findViewById(R.id.dkp_login_submit).performClick();
            Loop.until(login::isLogin);
            print("Login as player01, host told; isLogin", host.told + "; " + login.isLogin());

            ((IGetInfo) game.plugin("GetInfo")).setUserGameRole(game, "Zone 1", "Ann", "r1", 20);
            // No coinName is set, so DKPSDK.pay sees coins false: the setting gets proportion
            // null, customPrice true and the custom text "60 gems".
            PayParams params = new PayParams();
            params.orderId = "cp-3";
            params.price = 6;
            params.productName = "60 gems";
            ((IPay) game.plugin("Pay")).Pay(game, params, host);
            // Robolectric records started activities instead of launching them, so the intent is
            // taken here and PayCenterActivity is built by hand.
            Intent intent = shadowOf(game).getNextStartedActivity();
            // The order travels as a Serializable extra under pay_order_key; getOrderid gives cp-3
            // and getAmount gives 6, with the role and server set by setUserGameRole.
            PayOrder order = (PayOrder) intent.getSerializableExtra("pay_order_key");
            print("Pay opens " + intent.getComponent().getShortClassName() + " on the order",
                    order.getOrderid() + " " + order.getAmount() + " " + order.getRolename() + "@" + order.getGameserver());
            PayCenterActivity centre = Robolectric.buildActivity(PayCenterActivity.class, intent).setup().get();
            // The centre shows a progress dialog while it loads, and the screenshot waits until
            // that dialog is gone.
            Dialog progress = ShadowDialog.getLatestDialog();
            Loop.until(() -> !progress.isShowing());
            shot(centre.getWindow().getDecorView(), "plugin_pay_centre");
            centre.findViewById(R.id.beltato_pay_create_order).performClick();
            // told already holds two messages (auth and login), so a third one means the pay
            // result has arrived.
            Loop.until(() -> host.told.size() > 2);
            print("Pay with Alipay (its stand-in answers unpaid), host told", host.told.get(2));

            // showFloatView added this 48dp button to the game's content view.
            View button = game.findViewById(R.id.dkp_float_button);
            shot(game.getWindow().getDecorView(), "plugin_float_button");
            // The click listener set in showFloatView opens a new HomeDialog on the game activity.
            button.performClick();
            Dialog home = ShadowDialog.getLatestDialog();
            Loop.until(() -> home.findViewById(R.id.beltato_cv_list).isShown());
            print("float button tap opens", home.getClass().getSimpleName() + ", button hidden: " + !button.isShown());
            shot(home.getWindow().getDecorView(), "plugin_home_dialog");
            home.dismiss();

            // DKPSDK.exit loads the adverts first and shows its dialog only in their callback,
            // hence the wait for a dialog other than home.
            game.other.exitGame(game, host);
            Loop.until(() -> ShadowDialog.getLatestDialog() != home);
            Dialog exit = ShadowDialog.getLatestDialog();
            shot(exit.getWindow().getDecorView(), "plugin_exit");
            // android.R.id.button2 is the dialog's negative-position button; here it confirms the
            // exit, and the fourth message (index 3) in told reports it.
            exit.findViewById(android.R.id.button2).performClick();
            print("exitGame, confirmed; host told", host.told.get(3));
        } finally {
            server.stop();
        }
    }
}
