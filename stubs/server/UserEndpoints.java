/*
 * Part of the platform server stand-in (not part of the SDK): the endpoints of the user centre, gifts and the other endpoints of the pay module's requests and callbacks.
 */
package server;

import org.json.JSONObject;

class UserEndpoints {
    private final PlatformServer server;

    UserEndpoints(PlatformServer server) throws Exception {
        this.server = server;
        // the channel plug-in's anti-addiction state: "verified" and "age" of the user's record
        server.on("dkp.addict", form -> {
            JSONObject u = server.userByUid(form.get("Ucid"));
            return u == null ? PlatformServer.fail(0, "用户不存在")
                    : PlatformServer.ok(new JSONObject().put("verified", u.optBoolean("verified")).put("age", u.optInt("age")));
        });
        server.users.put("player01", new JSONObject().put("ucuid", "10001").put("ucusername", "player01")
                .put("password", "abc123").put("img", "").put("isTelLogin", "0").put("tele", "")
                .put("email", "").put("kpzsgameid", "1").put("vipinfo", new JSONObject().put("vip", 1)));
        server.on("api52", form -> {
            JSONObject u = server.users.get(form.get("Username"));
            if (u == null || !u.optString("password").equals(form.get("Password"))) {
                return PlatformServer.ucFail(1001, "账号或密码错误");
            }
            JSONObject data = new JSONObject(u.toString());
            data.remove("password");
            return PlatformServer.uc(data);
        });
    }
}
