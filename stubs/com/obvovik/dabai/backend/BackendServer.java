package com.obvovik.dabai.backend;

import com.obvovik.dabai.util.AppConstants;
import com.obvovik.dabai.util2.MessageUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Stand-in for the app's backend (api/RequestFactory tags 6601-6645) and LeanCloud's message-log URL (6605):
 * a small HTTP server on 127.0.0.1 (JDK HttpServer), in memory. It reads GET query / POST form params, checks
 * each request's sign with util2/MessageUtil.sign and hands the call to {@link BackendStore}, which keeps the
 * state and computes the answers. {@link #start()} also points AppConstants' URL settings at it.
 */
public class BackendServer {
    private static HttpServer server;
    private static BackendStore store;

    /** Starts the server once (free port), gives it a fresh store from the seed and points AppConstants at it. */
    public static synchronized BackendStore start() {
        try {
            if (server == null) {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", BackendServer::handle);
                // started from a daemon thread, whose daemon state its dispatcher thread takes: the server never keeps the JVM alive
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
            }
            store = new BackendStore();
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        AppConstants.BASE_URL = base;
        AppConstants.API_V2_BASE_URL = base + "apiv2/";
        AppConstants.LEANCLOUD_MESSAGE_LOGS_URL = base + "1.1/rtm/messages/logs";
        return store;
    }

    /** The code last sent by SMS to the mobile (what the user reads on the phone), or null. */
    public static synchronized String smsCode(String mobile) {
        return store.smsCode(mobile);
    }

    /** Ping++ tells the backend that the charge was paid: its order is paid. */
    public static synchronized void chargePaid(String charge) {
        try {
            store.chargePaid(charge);
        } catch (JSONException e) {
            throw new IllegalArgumentException(charge, e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String answer;
        int code = 200;
        try {
            HashMap<String, String> params = new HashMap<>();
            readParams(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equals(ex.getRequestMethod())) {
                readParams(new String(readAll(ex.getRequestBody()), "UTF-8"), params);
            }
            String path = ex.getRequestURI().getPath();
            // No LeanCloud app id or key header is checked on this path, though LeanCloud's REST
            // API refuses requests without them.
            if (path.equals("/1.1/rtm/messages/logs")) {
                answer = store.messageLogs(params).toString();
            } else if (path.startsWith("/apiv2/")) {
                String sign = params.remove("sign");
                if (sign == null || params.isEmpty() || !sign.equals(MessageUtil.sign(params))) {
                    answer = error(1, "签名错误");
                } else {
                    answer = store.call(path.substring("/apiv2/".length()), params).toString();
                }
            } else {
                code = 404;
                answer = error(1, "接口不存在");
            }
        } catch (BackendStore.Fail f) {
            answer = error(f.code, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            answer = error(1, "服务器错误");
        }
        byte[] body = answer.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String error(int code, String msg) {
        return "{\"error\":" + code + ",\"msg\":" + JSONObject.quote(msg) + "}";
    }

    private static void readParams(String text, HashMap<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
