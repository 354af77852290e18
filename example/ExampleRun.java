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
    static void print(String step, Object result) {
        System.out.println("[example] " + step + " -> " + result);
    }

    /** Saves what view shows as target/example/name.png and prints the file's path. */
    static void screenshot(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/example/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print("screenshot", file.getAbsolutePath());
    }

    /** Step 1: the game-framework adapter (init, login, pay, role info) with the game-server stand-in. */
    @Test
    public void step1GameFrameworkAdapter() throws Exception {
        GameServer server = new GameServer(StubHttp.manifestValue("YmYhtUrl"));
        List<String> publisher = ManFangSDK.INSTANCE.calls;
        try {
            ManFangSDK.INSTANCE.setAccount("player-1", "publisher-token");
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            print("initSDK, publisher SDK saw", publisher);
            game.sdk.ShowLogin(game, false);
            Loop.until(() -> game.login != null);
            print("ShowLogin, NotifyLogin", game.login);
            publisher.clear();
            print("PayItem", game.sdk.PayItem(game, "{\"sellId\":\"gem60\",\"productName\":\"60 gems\",\"amount\":6,"
                    + "\"role_id\":\"r1\",\"role_name\":\"Ann\",\"server_id\":\"s1\",\"cpOrderId\":\"cp-1\"}"));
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
        PlatformServer server = new PlatformServer(StubHttp.manifestValue("PayPlatformUrl"));
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            print("BeltatoMainPay.init", BeltatoMainPay.init(game));
            Platform.login(game);
            print("login", UserUtil.getLoginResult().getUcusername());
            Dialog home = new HomeDialog(game);
            home.show();
            java.util.function.Function<String, View> find = id -> home.findViewById(game.getResources().getIdentifier(id, "id", game.getPackageName()));
            Loop.until(() -> ((ViewGroup) find.apply("beltato_layout_ll_newgamelist")).getChildCount() > 0
                    && ((ViewGroup) find.apply("beltato_lv_gifts")).getChildCount() > 0 && find.apply("beltato_cv_list").isShown());
            print("HomeDialog showing, its requests", home.isShowing() + " " + server.requests);
            screenshot(home.getWindow().getDecorView(), "home_dialog");
        } finally {
            server.stop();
        }
    }
}
