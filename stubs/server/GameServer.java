/*
 * Stand-in for the game server that the HTTP library com.ym.ymyhthttputilslib talks to (not part
 * of the SDK). It listens on the address of the manifest's YmYhtUrl meta-data and answers
 * usercenter/user (login) and paycenter/pay (order, for a positive whole money) from the posted form.
 * Start it alone: mvn -q test-compile exec:java -Dexec.mainClass=server.GameServer -Dexec.classpathScope=test
 */
package server;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
    private final HttpServer http;
    private final AtomicLong orders = new AtomicLong();

    /** Starts the server on the host, port and path of baseUrl (such as http://127.0.0.1:18601/gamesdk/). */
    public GameServer(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        http.createContext(uri.getPath() + "usercenter/user", ex -> {
            Map<String, String> form = StubHttp.form(ex);
            try {
                String uid = new JSONObject(form.getOrDefault("sdkChannelReqParam", "{}")).optString("uid", "");
                if (uid.isEmpty()) {
                    StubHttp.send(ex, 200, new JSONObject().put("code", 0).put("msg", "no uid").toString());
                    return;
                }
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                String token = sha1(uid + "|" + time + "|" + form.get("appId") + "|" + form.get("channel"));
                StubHttp.send(ex, 200, new JSONObject().put("code", 1).put("uid", uid).put("time", time).put("token", token).toString());
            } catch (JSONException e) {
                StubHttp.send(ex, 400, "{\"code\":0,\"msg\":\"bad sdkChannelReqParam\"}");
            }
        });
        http.createContext(uri.getPath() + "paycenter/pay", ex -> {
            Map<String, String> form = StubHttp.form(ex);
            String orderNumber = "YHT" + System.currentTimeMillis() + "-" + orders.incrementAndGet();
            try {
                if (!form.getOrDefault("money", "").matches("[1-9][0-9]*")) {
                    StubHttp.send(ex, 200, new JSONObject().put("code", 0).put("msg", "no money").toString());
                    return;
                }
                StubHttp.send(ex, 200, new JSONObject().put("code", 1).put("orderNumber", orderNumber)
                        .put("cpOrderNumber", form.getOrDefault("cpOrderNumber", "")).put("money", form.getOrDefault("money", "")).toString());
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%040x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        String url = StubHttp.manifestValue("YmYhtUrl");
        new GameServer(url);
        System.out.println("game server stand-in on " + url);
    }
}
