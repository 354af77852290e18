/*
 * Stand-in for the platform server of the pay module (not part of the SDK). It listens on the
 * address of the manifest's PayPlatformUrl meta-data, finds each endpoint's path by its key in
 * src/main/assets/net_address.properties (the file the SDK reads too), and answers from the
 * request and from what it stored, in the two envelopes of the protocol: ResultWrapper (code, msg,
 * DES data, sign) and the user centre's (Success, ErrorCode, ErrorMessage, Data).
 * The endpoints live in one class per area, each registering its own.
 * Start it alone: mvn -q test-compile exec:java -Dexec.mainClass=server.PlatformServer -Dexec.classpathScope=test
 */
package server;

import com.beltato.supersdk.utils.DesUtil;
import com.sun.net.httpserver.HttpServer;
import com.zalrezo.pay.http.HttpToolkit;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public class PlatformServer {
    /** Answers one request from its form fields; the text returned is the body. */
    public interface Endpoint {
        String answer(Map<String, String> form) throws Exception;
    }

    private final HttpServer http;
    private final String basePath;
    private final Properties paths = new Properties();
    /** The accounts, by user name: each a JSON record (ucuid, ucusername, password, ...). */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** The key of each request answered, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Platform coin balances, by ucuid. */
    public final Map<String, Double> coins = new ConcurrentHashMap<>();
    /** The pay screens' endpoints and their state (config, vouchers, orders). */
    public final PayEndpoints pay;
    /** The home dialog's endpoints and their state (activities, games, sign-in days). */
    public final HomeEndpoints home;

    public PlatformServer(String baseUrl) throws Exception {
        URI uri = URI.create(baseUrl);
        basePath = uri.getPath();
        try (InputStream in = new FileInputStream("src/main/assets/net_address.properties")) {
            paths.load(in);
        }
        http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        new UserEndpoints(this);
        home = new HomeEndpoints(this);
        pay = new PayEndpoints(this);
        http.start();
    }

    /** Answers the requests to the address of key with endpoint. */
    public void on(String key, Endpoint endpoint) {
        String path = paths.getProperty(key);
        if (path == null) {
            throw new IllegalArgumentException("no address for key " + key);
        }
        http.createContext(basePath + path, ex -> {
            requests.add(key);
            try {
                StubHttp.send(ex, 200, endpoint.answer(StubHttp.form(ex)));
            } catch (Exception e) {
                StubHttp.send(ex, 500, String.valueOf(e));
            }
        });
    }

    public JSONObject userByUid(String uid) {
        for (JSONObject u : users.values()) {
            if (u.optString("ucuid").equals(uid)) {
                return u;
            }
        }
        return null;
    }

    /** Page index (from 0) of the given size of all. */
    public static JSONArray page(JSONArray all, int index, int size) throws Exception {
        JSONArray page = new JSONArray();
        for (int i = Math.max(0, index * size); i < all.length() && i < (index + 1) * size; i++) {
            page.put(all.get(i));
        }
        return page;
    }

    public void stop() {
        http.stop(0);
    }

    /** A ResultWrapper answer of code 1 whose data is the DES text of data's JSON (none for null). */
    public static String ok(Object data) throws Exception {
        return wrap(1, "", data == null ? "" : DesUtil.encode(data.toString()));
    }

    /** A ResultWrapper answer that failed with code and msg. */
    public static String fail(int code, String msg) throws Exception {
        return wrap(code, msg, "");
    }

    private static String wrap(int code, String msg, String dataText) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("data", dataText)
                .put("sign", HttpToolkit.sign(code, dataText)).toString();
    }

    /** A successful user-centre answer carrying data as plain JSON. */
    public static String uc(Object data) throws Exception {
        return new JSONObject().put("Success", true).put("ErrorCode", 0).put("ErrorMessage", "")
                .put("Data", data == null ? JSONObject.NULL : data).toString();
    }

    /** A failed user-centre answer. */
    public static String ucFail(int errorCode, String msg) throws Exception {
        return new JSONObject().put("Success", false).put("ErrorCode", errorCode).put("ErrorMessage", msg)
                .put("Data", JSONObject.NULL).toString();
    }

    public static void main(String[] args) throws Exception {
        String url = StubHttp.manifestValue("PayPlatformUrl");
        new PlatformServer(url);
        System.out.println("platform server stand-in on " + url);
    }
}
