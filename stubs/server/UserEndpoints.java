/*
 * Part of the platform server stand-in (not part of the SDK): the endpoints of the user centre, gifts and the other endpoints of the pay module's requests and callbacks.
 */
package server;

import com.zalrezo.pay.http.HttpToolkit;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

class UserEndpoints {
    private final PlatformServer server;
    /** The gift catalogue; the anti-addiction gift is the one marked "anti". */
    private final JSONArray gifts = new JSONArray();
    /** Adverts by type (1 exit, 9 home): each {adurl, adimg}. */
    private final JSONObject adverts = new JSONObject();
    private int bindEmailGifts = 50;
    private int bindPhoneGifts = 50;

    UserEndpoints(PlatformServer server) throws Exception {
        this.server = server;
        String base = StubHttp.manifestValue("PayPlatformUrl");
        long day = 24 * 3600 * 1000L;
        // the channel plug-in's anti-addiction state: "verified" and "age" of the user's record
        server.on("dkp.addict", form -> {
            JSONObject u = server.userByUid(form.get("Ucid"));
            return u == null ? PlatformServer.fail(0, "用户不存在")
                    : PlatformServer.ok(new JSONObject().put("verified", u.optBoolean("verified")).put("age", u.optInt("age")));
        });
        server.users.put("player01", new JSONObject().put("ucuid", "10001").put("ucusername", "player01")
                .put("password", "abc123").put("img", "").put("isTelLogin", "0").put("tele", "")
                .put("email", "player01@mail.test").put("kpzsgameid", "1").put("points", 10).put("msgcount", 3).put("smscode", "123456")
                .put("vipinfo", new JSONObject().put("vip", 1).put("growthValue", 120))
                .put("coinrecords", new JSONArray().put(record(-2 * day, "+50", "充值")).put(record(-day, "-20", "支付")))
                .put("gifts", new JSONObject()).put("mails", new JSONArray()));
        gifts.put(gift(1, "新手礼包", "金币x1000", "1")).put(gift(2, "VIP礼包", "钻石x50", "1"))
                .put(gift(3, "周末礼包", "体力x20", "2")).put(gift(9, "防沉迷礼包", "实名认证奖励", "").put("anti", true));
        adverts.put("1", new JSONArray().put(new JSONObject().put("adurl", base + "web/advert/1").put("adimg", base + "img/advert1.png")));
        adverts.put("9", new JSONArray().put(new JSONObject().put("adurl", base + "web/advert/9a").put("adimg", base + "img/advert9a.png"))
                .put(new JSONObject().put("adurl", base + "web/advert/9b").put("adimg", base + "img/advert9b.png")));

        server.on("api52", form -> {
            JSONObject u = server.users.get(form.get("Username"));
            if (u == null || !u.optString("password").equals(form.get("Password"))) {
                return PlatformServer.ucFail(1001, "账号或密码错误");
            }
            return PlatformServer.uc(new JSONObject(u, new String[] {"ucuid", "ucusername", "img", "isTelLogin", "tele", "email", "kpzsgameid", "vipinfo", "msgcount"}));
        });
        server.on("api34", form -> {
            JSONObject u = server.userByUid(form.get("Ucid"));
            String tel = form.get("Tel");
            if (u == null || !(tel.equals(u.optString("ucusername")) || tel.equals(u.optString("tele")))) {
                return PlatformServer.ucFail(1002, "账号不存在");
            }
            if (!u.optString("smscode").equals(form.get("Checkcode"))) {
                return PlatformServer.ucFail(1003, "验证码错误");
            }
            if (!form.get("Newpassword").matches("[a-zA-Z0-9]{6,20}")) {
                return PlatformServer.ucFail(1004, "密码格式错误");
            }
            u.put("password", form.get("Newpassword")).remove("smscode");
            return PlatformServer.uc(null);
        });
        server.on("api121", form -> mail(form, 6));
        server.on("api46", form -> mail(form, 4));
        server.on("api101", form -> {
            JSONObject u = server.userByUid(form.get("UserID"));
            if (u == null) {
                return PlatformServer.ucFail(1002, "账号不存在");
            }
            JSONArray all = u.getJSONArray("coinrecords");
            JSONArray in = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                String d = all.getJSONObject(i).getString("Time").substring(0, 10);
                if (d.compareTo(form.get("BeginTime")) >= 0 && d.compareTo(form.get("EndTime")) <= 0) {
                    in.put(all.get(i));
                }
            }
            return PlatformServer.uc(new JSONObject().put("Records", PlatformServer.page(in, Integer.parseInt(form.get("CurrentPage")) - 1, Integer.parseInt(form.get("PageSize")))));
        });
        server.on("api91", form -> {
            JSONObject u = server.userByUid(form.get("UserId"));
            if (u == null) {
                return PlatformServer.fail(2, "用户不存在");
            }
            String key = form.get("KeyWord");
            JSONArray rows = new JSONArray();
            for (int i = 0; i < gifts.length(); i++) {
                JSONObject g = gifts.getJSONObject(i);
                String code = u.getJSONObject("gifts").optString(g.getString("id"));
                boolean match = key.startsWith("AppVerID=") ? g.getString("gameid").equals(key.substring(9)) : g.getString("name").contains(key);
                if (match && !("1".equals(form.get("GetMyGift")) && code.isEmpty())) {
                    rows.put(new JSONObject().put("name", g.get("name")).put("content", g.get("content")).put("code", code));
                }
            }
            return PlatformServer.ok(new JSONObject().put("rows", PlatformServer.page(rows, Integer.parseInt(form.get("CurrentPageIndex")), Integer.parseInt(form.get("PageSize")))));
        });
        server.on("home.share", form -> {
            JSONObject u = server.userByUid(form.get("Ucid"));
            if (u == null) {
                return PlatformServer.fail(2, "用户不存在");
            }
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            int draws = today.equals(u.optString("sharedate")) ? 0 : 1;
            u.put("sharedate", today);
            return new JSONObject().put("code", 1).put("msg", "").put("data", draws).put("sign", HttpToolkit.sign(1, "")).toString();
        });
        server.on("home.userinfo", form -> {
            JSONObject u = server.userByUid(form.get("Ucid"));
            return u == null ? PlatformServer.ucFail(1002, "账号不存在") : PlatformServer.uc(new JSONObject().put("vipInfo", u.get("vipinfo")));
        });
        server.on("adverts", form -> PlatformServer.ok(adverts.optJSONArray(form.get("AdType")) == null ? new JSONArray() : adverts.getJSONArray(form.get("AdType"))));
        server.on("user.bindgift", form -> {
            JSONObject u = server.userByUid(form.get("Ucid"));
            if (u == null) {
                return PlatformServer.fail(2, "用户不存在");
            }
            return PlatformServer.ok(new JSONObject().put("BindEmailResidual", u.optString("email").isEmpty() ? bindEmailGifts : 0)
                    .put("BindPhoneResidual", u.optString("tele").isEmpty() ? bindPhoneGifts : 0).put("Description", "绑定邮箱或手机可领礼包"));
        });
        server.on("user.rename", form -> {
            JSONObject u = server.userByUid(form.get("Ucid"));
            String name = form.getOrDefault("NewName", "").trim();
            if (u == null || name.isEmpty()) {
                return PlatformServer.fail(2, "昵称不能为空");
            }
            for (JSONObject other : server.users.values()) {
                if (other != u && name.equals(other.optString("nickname"))) {
                    return PlatformServer.fail(3, "昵称已被使用");
                }
            }
            u.put("nickname", name);
            return PlatformServer.ok(null);
        });
        server.on("user.paytip", form -> {
            JSONObject u = server.userByUid(form.get("Ucid"));
            if (u == null) {
                return PlatformServer.fail(2, "用户不存在");
            }
            int p = u.getInt("points");
            return PlatformServer.ok(new JSONObject().put("sdkqrcode", base + "img/qrcode.png")
                    .put("loginpoints", "每日登录送10积分，现有积分" + p).put("paypoints", "每充值1元送1积分，现有积分" + p));
        });
        server.on("user.antigift", form -> {
            JSONObject u = server.userByUid(form.get("Ucid"));
            if (u == null) {
                return PlatformServer.fail(2, "用户不存在");
            }
            if (u.getJSONObject("gifts").has("9")) {
                return PlatformServer.fail(3, "礼包已领取");
            }
            String code = "AG" + u.getString("ucuid") + Long.toString(System.nanoTime() % 100000, 36).toUpperCase(Locale.US);
            u.getJSONObject("gifts").put("9", code);
            return PlatformServer.ok(new JSONObject().put("name", "防沉迷礼包").put("content", "实名认证奖励").put("code", code));
        });
    }

    /** Type 6 sends the mail that binds the user's email, type 4 the one that verifies it. */
    private String mail(Map<String, String> form, int type) throws Exception {
        JSONObject u = server.userByUid(form.get("Ucid"));
        if (u == null || u.optString("email").isEmpty()) {
            return PlatformServer.ucFail(2001, "未设置邮箱");
        }
        u.getJSONArray("mails").put(new JSONObject().put("type", type).put("to", u.getString("email")));
        return PlatformServer.uc(null);
    }

    private static JSONObject record(long ago, String coin, String remark) throws Exception {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + ago));
        return new JSONObject().put("Time", time).put("Coin", coin).put("Remark", remark);
    }

    private static JSONObject gift(int id, String name, String content, String gameid) throws Exception {
        return new JSONObject().put("id", String.valueOf(id)).put("name", name).put("content", content).put("gameid", gameid);
    }
}
