import com.example.game.GameActivity;
import com.mf.sdk.ManFangSDK;
import java.util.List;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.GameServer;
import server.StubHttp;
import testutil.Loop;

/** The example (mvn test -Pexample): the game activity drives the SDK; each part is one step. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExampleRun {
    static void print(String step, Object result) {
        System.out.println("[example] " + step + " -> " + result);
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
}
