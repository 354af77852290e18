/*
 * Part of the platform server stand-in (not part of the SDK): the endpoints of the SDK home dialog
 * (activities, recommended games, the user's vouchers, sign-in). The user is the form's Ucid.
 * The state is public for tests: activities and games (seeded with three and four), the days each
 * user signed in on; the vouchers are the pay screens' (PayEndpoints.vouchers), those not used.
 */
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeEndpoints {
    public final List<JSONObject> activities = new CopyOnWriteArrayList<>();
    public final List<JSONObject> games = new CopyOnWriteArrayList<>();
    /** The days (yyyy-MM-dd) each user signed in on, by ucuid. */
    public final Map<String, Set<String>> signDays = new ConcurrentHashMap<>();

    HomeEndpoints(PlatformServer server) throws Exception {
        String base = StubHttp.manifestValue("PayPlatformUrl");
        for (int i = 1; i <= 4; i++) {
            games.add(new JSONObject().put("gamename", "游戏 " + i).put("gameicon", base + "img/game" + i + ".png"));
            if (i < 4) {
                activities.add(new JSONObject().put("title", "活动 " + i).put("img", base + "img/act" + i + ".png")
                        .put("time", "1月" + i + "日 - 2月" + i + "日").put("url", base + "web/activity/" + i));
            }
        }
        server.on("home.activities", form -> PlatformServer.ok(new JSONObject().put("rows",
                PlatformServer.page(new JSONArray(activities), num(form.get("Page")), num(form.get("PageSize"))))));
        server.on("home.games", form -> PlatformServer.ok(PlatformServer.page(new JSONArray(games), 0, num(form.get("Count")))));
        server.on("home.vouchers", form -> {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject v : server.pay.vouchers) {
                if (v.optString("ucuid").equals(form.get("Ucid")) && !v.optBoolean("used")) {
                    mine.add(v);
                }
            }
            return PlatformServer.ok(new JSONObject().put("gameList", PlatformServer.page(new JSONArray(mine), num(form.get("Page")) - 1, num(form.get("PageSize")))));
        });
        server.on("home.sign", form -> {
            if (server.userByUid(form.get("Ucid")) == null) {
                return PlatformServer.fail(0, "用户不存在");
            }
            String today = LocalDate.now().toString();
            return signDays.computeIfAbsent(form.get("Ucid"), k -> ConcurrentHashMap.newKeySet()).add(today)
                    ? PlatformServer.ok(new JSONObject().put("signdate", today))
                    : PlatformServer.fail(2, "今天已经签到过了");
        });
    }

    private static int num(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
