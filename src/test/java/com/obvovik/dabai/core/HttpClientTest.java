/*
 * Starts a local HTTP server to stand in for the backend and points AppConstants.API_V2_BASE_URL
 * at it. Requests then go out through RequestDispatcher by tag. The server's handler logs each
 * request into received and answers with canned JSON picked by path. Each test can therefore check
 * both how a request looked on the wire, through last, and what its listener was handed, through
 * send. The server and the log live for the whole class, so the offline test compares log sizes
 * instead of expecting an empty log.
 */
package com.obvovik.dabai.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.obvovik.dabai.TestSupport;
import com.obvovik.dabai.api.RequestParamBuilder;
import com.obvovik.dabai.application.MyApplication;
import com.obvovik.dabai.bean2.CodeNumBean;
import com.obvovik.dabai.bean2.JsonErrorResult;
import com.obvovik.dabai.network.RequestDispatcher;
import com.obvovik.dabai.util.AppConstants;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A backend call goes out over HTTP (GET query / POST form) and its reply reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private static HttpServer server;
    /** Each request as "METHOD path?query | content type | body". */
    private static final List<String> received = new ArrayList<String>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // InputStream.read returns -1 at the end of the body, which ends the loop, so a GET
            // with no body leaves the buffer empty.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            // The handler runs on the server's thread while the test reads the list on its own
            // thread, so both sides lock on received.
            synchronized (received) {
                received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " | "
                        + exchange.getRequestHeaders().getFirst("Content-Type") + " | " + body.toString("UTF-8"));
            }
            // A path ending in codenum.json gets the coupon/passcode reply, and every other path,
            // such as the SMS send, gets the code reply.
            String reply = exchange.getRequestURI().getPath().endsWith("codenum.json")
                    ? "{\"coupon\":\"3\",\"passcode\":\"2\"}" : "{\"code\":\"验证1234\"}";
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The length is the UTF-8 byte count, not the character count: the code reply has 17
            // characters but 21 bytes, because each of its two Chinese characters takes three
            // bytes.
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        // This is set only after start, because the bound port is known only then.
        AppConstants.API_V2_BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/apiv2/";
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Registers a fresh recorder for the tag and fires the request. It then idles the main looper
     * every 20 ms, for up to 500 rounds (about 10 seconds), until a result arrives, and exactly
     * one result must come back.
     */
    private static Object send(int tag, java.util.Map<String, String> params) throws InterruptedException {
        CoreRulesTest.Recorder listener = new CoreRulesTest.Recorder();
        RequestDispatcher.registerCallback(listener, tag);
        RequestDispatcher.sendRequest(tag, params);
        for (int i = 0; i < 500 && listener.got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, listener.got.size());
        return listener.got.get(0);
    }

    /**
     * The newest logged request; throws if nothing has been received yet.
     */
    private static String last() {
        synchronized (received) {
            return received.get(received.size() - 1);
        }
    }

    @After
    public void awaitStartedWork() throws Exception {
        TestSupport.settle();
    }

    @Test
    public void getSendsQueryAndPostSendsFormBody() throws Exception {
        // The space in "c 1" must arrive form-encoded as a plus sign, and a sign parameter must be
        // added alongside it.
        CodeNumBean codeNum = (CodeNumBean) send(6611, RequestParamBuilder.buildCustomerIdParams("c 1"));
        assertEquals("3", codeNum.getCouponNum());
        String get = last();
        assertTrue(get, get.startsWith("GET /apiv2/code/codenum.json?"));
        assertTrue(get, get.contains("customer_id=c+1") && get.contains("sign="));
        // A GET carries its parameters only in the query, so the logged body after the last
        // separator is empty.
        assertTrue(get, get.endsWith(" | "));

        // For this tag the listener is handed the code value read from the reply, not a bean.
        assertEquals("验证1234", send(6602, RequestParamBuilder.buildMobileParams("13800000000")));
        String post = last();
        assertTrue(post, post.startsWith("POST /apiv2/sms/send.json | application/x-www-form-urlencoded"));
        assertTrue(post, post.contains("mobile=13800000000") && post.contains("sign="));
    }

    @Test
    public void offlineReportsDisconnectionAndSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        int before = received.size();
        JsonErrorResult error = (JsonErrorResult) send(6602, RequestParamBuilder.buildMobileParams("13800000000"));
        assertEquals(AppConstants.TIMEOUT_CODE, error.getCode());
        assertEquals("当前网络已断开，请检查网络设置", error.getMessage());
        // The log size is unchanged, so the request never reached the server.
        assertEquals(before, received.size());
    }
}
