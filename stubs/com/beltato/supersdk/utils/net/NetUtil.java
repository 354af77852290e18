/*
 * Stand-in for the host super SDK's network utility: real HTTP on a background thread, the
 * answer handed to the callback on the main thread. A request that can't be made at all gives
 * the code -1 and the error's text.
 */
package com.beltato.supersdk.utils.net;

import android.os.Handler;
import android.os.Looper;

import com.beltato.supersdk.utils.net.model.HttpRequestModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetUtil {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public interface HttpCallback {
        void onHttpResult(int code, String result);
    }

    public static void doRequest(final HttpRequestModel model, final HttpCallback cb) {
        final Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String body;
                try {
                    boolean post = "POST".equalsIgnoreCase(model.getRequestType());
                    HttpURLConnection conn = (HttpURLConnection) new URL(post ? model.getUrl() : model.doGetUrl()).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(20000);
                    if (post) {
                        conn.setDoOutput(true);
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = conn.getOutputStream();
                        out.write(model.getQuery().getBytes(StandardCharsets.UTF_8));
                        out.close();
                    }
                    code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    body = in == null ? "" : read(in);
                    conn.disconnect();
                } catch (Exception e) {
                    code = -1;
                    body = String.valueOf(e.getMessage());
                }
                final int c = code;
                final String b = body;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onHttpResult(c, b);
                    }
                });
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
